package com.obbetia.ai.ourex.util

/**
 * What a Postman posts as one part of its multipart body: Metadata, Event or LAST_CONTENT.
 */
interface PostContent
