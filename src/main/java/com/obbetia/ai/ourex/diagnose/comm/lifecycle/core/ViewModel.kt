/*
 * Open base type that ViewModelProviders instantiates reflectively and caches per class.
 */
package com.obbetia.ai.ourex.diagnose.comm.lifecycle.core

open class ViewModel
