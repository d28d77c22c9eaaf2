package com.obbetia.ai.ourex.util

/**
 * The server replied with a status other than 200 or with a body that is not JSON.
 */
class NotAcceptContentException : Exception("response not accepted")
