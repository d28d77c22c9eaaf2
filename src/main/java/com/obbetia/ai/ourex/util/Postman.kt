/*
 * Streams a chunked multipart/form-data HTTP POST over Netty and hands the server's JSON reply,
 * parsed as an Action, to a Callback. connect() opens the channel on a background thread. Once
 * connected, the request headers are written. When they are flushed, a looper task on a shared
 * pool drains the queue that post() and end() fill, writing each part as a chunk. The same
 * instance sits in the pipeline as the inbound handler, so it also reads the response and reports
 * closes and errors. AsyncCall lets only the first outcome reach the Callback. Callers post one
 * Metadata, then any Events, then call end().
 */
package com.obbetia.ai.ourex.util

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.ChannelPipeline
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.http.DefaultHttpHeaders
import io.netty.handler.codec.http.DefaultHttpRequest
import io.netty.handler.codec.http.HttpClientCodec
import io.netty.handler.codec.http.HttpContent
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpMethod
import io.netty.handler.codec.http.HttpObject
import io.netty.handler.codec.http.HttpResponse
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.LastHttpContent
import io.netty.handler.ssl.SslHandler
import io.netty.handler.timeout.ReadTimeoutHandler
import io.netty.handler.timeout.WriteTimeoutHandler
import io.netty.util.CharsetUtil
import io.netty.util.concurrent.Future
import io.netty.util.concurrent.GenericFutureListener
import java.io.InterruptedIOException
import java.net.URL
import java.nio.channels.ClosedChannelException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

/**
 * Timeouts are in milliseconds. The write timeout applies to the whole connection, but the read
 * timeout is only armed after the last part is written.
 */
class Postman(
    callback: Callback,
    val url: URL,
    val token: String,
    val connectTimeout: Long = 1000L,
    val writeTimeout: Long = 1000L,
    val readTimeout: Long = 10000L
) : SimpleChannelInboundHandler<HttpObject>() {

    /**
     * Wraps the caller's Callback so that only the first failure or response is delivered, and
     * delivery runs on callbackExecutor.
     */
    private val callback: AsyncCall = AsyncCall(callback)
    private lateinit var channel: Channel

    /**
     * Filled by post() and end() on the caller's thread and drained by the events looper, which
     * blocks on take() while it is empty.
     */
    private val contents = LinkedBlockingQueue<PostContent>()

    private val mapper = jacksonObjectMapper()
    private var metadataPosted = false
    private var endCalled = false
    private var receiveContent: ByteBuf? = null

    /**
     * Stays true until a response is handled or cancel() runs. While true, a channel close is
     * reported as a failure and a read timeout is armed after the last part.
     */
    private var waitForResponse = true
    /**
     * Set once the empty last chunk has been flushed. finishResponse and that flush's listener use
     * it, so the channel closes only after both the response and the request body are done,
     * whichever comes last.
     */
    private var lastContentFlushed = false
    /**
     * Set from the HttpResponse head and then used to decide whether the following content
     * messages are collected or ignored.
     */
    private var isAcceptResponse = false

    /**
     * Handler order: TLS first when needed, then the HTTP codec, then the write timeout, then this
     * instance. The "postman" name is what the looper later inserts the read timeout in front of.
     */
    private val initializer = object : ChannelInitializer<SocketChannel>() {
        override fun initChannel(ch: SocketChannel?) {
            val pipe = ch!!.pipeline()
            if (ssl()) initializeSSL(pipe)
            pipe.addLast("http-codec", HttpClientCodec())
            pipe.addLast("writeTimeout", WriteTimeoutHandler(writeTimeout, TimeUnit.MILLISECONDS))
            pipe.addLast("postman", this@Postman)
        }
    }
    /**
     * A connect failure, including a connect timeout, goes straight to the callback, and no
     * request is sent.
     */
    private val connectListener = object : GenericFutureListener<ChannelFuture> {
        override fun operationComplete(future: ChannelFuture) {
            if (future.isSuccess) {
                sendRequest(future.channel())
            } else {
                this@Postman.callback.executeFailOn(callbackExecutor, future.cause())
            }
        }
    }
    /**
     * The events looper starts only after the request line and headers are flushed, so body chunks
     * never go out ahead of them.
     */
    private val sendHeaderListener = object : GenericFutureListener<ChannelFuture> {
        override fun operationComplete(future: ChannelFuture) {
            if (future.isSuccess) {
                execLoopEvents(future.channel())
            } else {
                this@Postman.callback.executeFailOn(callbackExecutor, future.cause())
            }
        }
    }

    fun connect() {
        val host = url.host
        val port = if (url.port == -1) (if (ssl()) 443 else 80) else url.port
        Thread(Runnable {
            val bootstrap = Bootstrap()
            setupBootstrap(bootstrap)
            // channel is assigned on this background thread, so cancel() has no effect before
            // connect() has returned there.
            channel = bootstrap.connect(host, port).addListener(connectListener).channel()
        }).start()
    }

    /**
     * Order rule: a single Metadata first, then any number of Events. A second Metadata, or an
     * Event before Metadata, throws. Once end() has run, every post is silently dropped.
     */
    fun post(content: PostContent) {
        if (endCalled) return
        if (metadataPosted && content is Metadata) throw IllegalArgumentException("Metadata already post")
        if (content is Metadata) metadataPosted = true
        if (!metadataPosted && content is Event) throw IllegalArgumentException("Must post metadata before content")
        if (content == LAST_CONTENT) throw IllegalArgumentException("Use Postman.end instead")
        contents.offer(content)
    }

    /**
     * Queues the end marker at most once. It is also called from the read and close paths, so
     * repeated calls must stay harmless.
     */
    fun end() {
        if (!endCalled) contents.offer(LAST_CONTENT)
        endCalled = true
    }

    /**
     * Clearing waitForResponse first makes the resulting channelInactive skip the failure report,
     * so a cancel alone never calls onFailure.
     */
    fun cancel() {
        if (this::channel.isInitialized && channel.isOpen) {
            waitForResponse = false
            channel.close()
        }
    }

    fun isDone() = callback.done

    /**
     * True only when a response was delivered; a failure sets fail instead of response.
     */
    fun isSuccess() = callback.done && callback.response != null

    fun isFail() = callback.done && callback.fail != null

    /**
     * Any incoming message ends posting. This stops further post() calls and lets the looper send
     * the closing part.
     */
    override fun channelRead0(ctx: ChannelHandlerContext, msg: HttpObject) {
        end()
        if (msg is HttpResponse) {
            isAcceptResponse = isAcceptResponse(msg)
            if (!isAcceptResponse) {
                callback.executeFailOn(callbackExecutor, NotAcceptContentException())
                finishResponse(ctx)
            }
        }
        // A rejected response stops here for every later chunk, so only 200 replies with a JSON
        // content type are collected.
        if (!isAcceptResponse || msg !is HttpContent) return
        if (receiveContent == null) receiveContent = Unpooled.buffer()
        receiveContent!!.writeBytes(msg.content())
        if (msg !is LastHttpContent) return
        // Chunks are joined until LastHttpContent, then the whole body is parsed as UTF-8 JSON. A
        // parse exception thrown here reaches exceptionCaught as a failure.
        val result = mapper.readValue<Action>(receiveContent!!.toString(CharsetUtil.UTF_8))
        callback.executeResponseOn(callbackExecutor, result)
        finishResponse(ctx)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        // Unblocks the events looper if it is waiting for the next part. A close before any
        // answer, other than by cancel(), is a failure; an answered request is already done.
        end()
        if (waitForResponse) callback.executeFailOn(callbackExecutor, ClosedChannelException())
        super.channelInactive(ctx)
    }

    /**
     * Any pipeline exception, such as a read or write timeout, is reported as a failure. It is
     * dropped if an outcome was already delivered.
     */
    override fun exceptionCaught(ctx: ChannelHandlerContext?, cause: Throwable?) {
        callback.executeFailOn(callbackExecutor, cause!!)
    }

    private fun sendRequest(channel: Channel) {
        sendHeaders(channel).addListener(sendHeaderListener)
    }

    private fun sendHeaders(channel: Channel): ChannelFuture {
        val httpHeaders = DefaultHttpHeaders().apply {
            add("Host", if (url.port == -1) url.host else "${url.host}:${url.port}")
            add("Content-Type", "multipart/form-data; boundary=${String(BOUNDARY, CharsetUtil.UTF_8)}")
            add("Transfer-Encoding", "chunked")
            add("Authorization", "Bearer $token")
        }
        // URL.file keeps the path and query; an empty one becomes "/". The body length is unknown
        // up front, which is why Transfer-Encoding is chunked.
        val request = DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, url.file.ifEmpty { "/" }, httpHeaders)
        return channel.writeAndFlush(request)
    }

    /**
     * Runs on loopEventsExecutor and holds its thread while blocked in take() until the end marker
     * arrives.
     */
    private fun genEventsLooper(channel: Channel) = Runnable {
        while (channel.isActive) {
            val postContent = contents.take()
            val content = Unpooled.buffer()
            // Metadata opens with the first boundary line. Every part then ends with a delimiter,
            // so the next part can start directly with its headers.
            when (postContent) {
                is Metadata -> {
                    appendDelimiter(content)
                    appendHeaders(content, "metadata")
                    content.writeBytes(CRLF)
                    content.writeBytes(mapper.writeValueAsBytes(postContent))
                    appendDelimiter(content)
                }
                is Event -> {
                    appendHeaders(content, "event")
                    content.writeBytes(CRLF)
                    content.writeBytes(mapper.writeValueAsBytes(postContent))
                    appendDelimiter(content)
                }
                // The end part is followed by the closing delimiter, which carries the trailing
                // "--".
                LAST_CONTENT -> {
                    appendHeaders(content, "end")
                    content.writeBytes(CRLF)
                    content.writeBytes(mapper.writeValueAsBytes(postContent))
                    appendDelimiter(content, true)
                }
                else -> throw UnsupportedOperationException("Unknown post content type")
            }
            // Each part is flushed on its own. A failed write is reported, but the loop keeps
            // going until the end marker or until the channel goes inactive.
            channel.writeAndFlush(Unpooled.wrappedBuffer(content)).addListener(object : GenericFutureListener<Future<in Void>> {
                override fun operationComplete(future: Future<in Void>?) {
                    if (future != null && !future.isSuccess) {
                        this@Postman.callback.executeFailOn(callbackExecutor, future.cause())
                    }
                }
            })
            if (postContent == LAST_CONTENT) break
        }
        // The read timeout is added only now, so a slow upload is not counted against the time
        // allowed for the reply. It sits before "postman" so its exception reaches
        // exceptionCaught.
        if (waitForResponse && channel.isOpen) {
            channel.pipeline().addBefore("postman", "readTimeout",
                ReadTimeoutHandler(readTimeout, TimeUnit.MILLISECONDS))
        }
        if (channel.isActive) {
            channel.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT)
                .addListener(object : GenericFutureListener<Future<in Void>> {
                    override fun operationComplete(future: Future<in Void>?) {
                        lastContentFlushed = true
                        // If the response was already handled, or cancel() ran, nothing is waited
                        // for, so the channel is closed here once the body is complete.
                        if (!waitForResponse && channel.isActive) channel.close()
                    }
                })
        }
    }

    private fun execLoopEvents(channel: Channel) {
        loopEventsExecutor.submit(genEventsLooper(channel))
    }

    /**
     * Writes CRLF, "--", boundary, an optional "--" for the final one, then CRLF.
     */
    private fun appendDelimiter(content: ByteBuf, last: Boolean = false) {
        content.writeBytes(CRLF)
        content.writeBytes(DASH_DASH)
        content.writeBytes(BOUNDARY)
        if (last) content.writeBytes(DASH_DASH)
        content.writeBytes(CRLF)
    }

    private fun appendHeaders(content: ByteBuf, name: String) {
        val nameHeaderLine = "Content-Disposition: form-data; name=\"$name\"".toByteArray(CharsetUtil.UTF_8)
        content.writeBytes(nameHeaderLine)
        content.writeBytes(CRLF)
        val typeHeaderLine = "Content-Type: application/json; charset=UTF-8".toByteArray(CharsetUtil.UTF_8)
        content.writeBytes(typeHeaderLine)
        content.writeBytes(CRLF)
    }

    private fun setupBootstrap(bs: Bootstrap) {
        bs.group(workLoopGroup)
        bs.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeout.toInt())
        bs.option(ChannelOption.SO_KEEPALIVE, true)
        bs.channel(NioSocketChannel::class.java)
        bs.handler(initializer)
    }

    /**
     * The host and port given to the engine let TLS check the server's certificate against the URL
     * host, and the HTTPS endpoint algorithm turns that hostname check on.
     */
    private fun initializeSSL(pipe: ChannelPipeline) {
        val port = if (url.port == -1) 443 else url.port
        val engine = SSLContext.getDefault().createSSLEngine(url.host, port).apply {
            useClientMode = true
            val params = sslParameters
            params.endpointIdentificationAlgorithm = "HTTPS"
            sslParameters = params
        }
        pipe.addLast("ssl", SslHandler(engine))
    }

    private fun ssl(): Boolean {
        return url.protocol.startsWith("https", true)
    }

    /**
     * Closes now only if the request body is fully flushed. Otherwise the last-chunk listener
     * closes the channel when the flush completes.
     */
    private fun finishResponse(ctx: ChannelHandlerContext) {
        waitForResponse = false
        if (lastContentFlushed) ctx.channel().close()
    }

    /**
     * Needs status exactly 200 and a Content-Type that contains application/json, ignoring case. A
     * 200 with text/html is still rejected.
     */
    private fun isAcceptResponse(response: HttpResponse): Boolean {
        return response.status() == HttpResponseStatus.OK && isJsonContent(response)
    }

    private fun isJsonContent(response: HttpResponse): Boolean {
        val contentType = response.headers().get(HttpHeaderNames.CONTENT_TYPE)
        return contentType != null && contentType.contains("application/json", true)
    }

    /**
     * The event loop group and both thread pools are shared by every Postman instance.
     */
    companion object {
        private const val TAG = "Postman"
        private val workLoopGroup = NioEventLoopGroup()
        private val loopEventsExecutor = Executors.newCachedThreadPool()
        private val callbackExecutor = Executors.newCachedThreadPool()

        private val BOUNDARY = "bm85OTYK".toByteArray(CharsetUtil.UTF_8)
        internal val CRLF = byteArrayOf('\r'.toByte(), '\n'.toByte())
        private val DASH_DASH = byteArrayOf('-'.toByte(), '-'.toByte())
    }

    /**
     * Runs itself on the executor and calls onFailure when fail is set, otherwise onResponse.
     */
    inner class AsyncCall(private val responseCallback: Callback) : Runnable {
        var done = false
        var response: Action? = null
        var fail: Throwable? = null

        /**
         * The done check makes the first outcome win; later failures, such as the close after an
         * answer, are ignored. If the executor rejects the task, onFailure runs on the current
         * thread with an InterruptedIOException wrapping the rejection.
         */
        fun executeFailOn(executorService: ExecutorService, fail: Throwable) {
            if (done) return
            done = true
            this.fail = fail
            try {
                executorService.execute(this)
            } catch (e: RejectedExecutionException) {
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(e)
                responseCallback.onFailure(this@Postman, ioException)
            }
        }

        fun executeResponseOn(executorService: ExecutorService, action: Action) {
            if (done) return
            done = true
            response = action
            try {
                executorService.execute(this)
            } catch (e: RejectedExecutionException) {
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(e)
                responseCallback.onFailure(this@Postman, ioException)
            }
        }

        override fun run() {
            if (fail != null) {
                responseCallback.onFailure(this@Postman, fail!!)
            } else {
                responseCallback.onResponse(this@Postman, response!!)
            }
        }
    }

    interface Callback {
        fun onFailure(postman: Postman, fail: Throwable)

        fun onResponse(postman: Postman, action: Action)
    }
}
