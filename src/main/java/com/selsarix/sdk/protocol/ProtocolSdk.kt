/*
 * Builds the default protocol repository from app metadata: a meta-data integer names an XML
 * resource, and the attributes of its Agreement tag are pulled into local values. Those values go
 * to SpRepository together with a block that assembles a Protocol. Both members are mutable, so
 * callers can replace the provider or set a handler before use. Parse failures are printed and
 * leave the defaults in place.
 */
package com.selsarix.sdk.protocol

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.SystemProperties
import com.selsarix.sdk.protocol.bean.Protocol
import com.selsarix.sdk.protocol.repository.IProtocolRepository
import com.selsarix.sdk.protocol.repository.SpRepository
import org.xmlpull.v1.XmlPullParser

/**
 * Replaceable default. Reads the Agreement tag of the XML resource named by the meta-data key
 * com.selsarix.AGREEMENT_CONFIG.
 */
object ProtocolSdk {
    var legacyHandler: LegacyHandler? = null
    /**
     * Called with a Context to get a repository; each call reads the package metadata and the XML
     * again.
     */
    var repositoryProvider: (Context) -> IProtocolRepository = { context: Context ->
        var version = ""
        var description = ""
        var privacyPolicyRawId = -1
        var serviceProtocolRawId = -1
        var privacyPolicyUrl = ""
        var serviceProtocolUrl = ""
        var remoteLocation = ""
        var metaData = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).applicationInfo!!.metaData
        var xml: XmlResourceParser? = null
        try {
            // Without the meta-data key the id becomes 0, getXml throws, and the catch keeps the
            // empty defaults.
            xml =
                context.resources.getXml(metaData?.getInt("com.selsarix.AGREEMENT_CONFIG") ?: 0)
            var eventType = xml.next()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> // 标签开始
                        if (xml.name == "Agreement") {
                            // Every Agreement tag is read; if there are several, later attribute
                            // values overwrite earlier ones, and unknown attribute names are
                            // ignored.
                            for (i in 0 until xml.attributeCount) {
                                // A resource attribute falls back to -1 when it is not a resource
                                // reference, and -1 later means empty text.
                                when (xml.getAttributeName(i)) {
                                    "version" -> version = xml.getAttributeValue(i)
                                    "description" -> description = xml.getAttributeValue(i)
                                    "privacy_policy" ->
                                        privacyPolicyRawId = xml.getAttributeResourceValue(i, -1)
                                    "service_protocol" ->
                                        serviceProtocolRawId =
                                            xml.getAttributeResourceValue(i, -1)
                                    "privacy_policy_url" ->
                                        privacyPolicyUrl = xml.getAttributeValue(i)
                                    "service_protocol_url" ->
                                        serviceProtocolUrl = xml.getAttributeValue(i)
                                    // the setting persist.sys.protocol.remote_location points it elsewhere
                                    "remote_location" -> remoteLocation = SystemProperties.get(
                                        "persist.sys.protocol.remote_location", xml.getAttributeValue(i))
                                }
                            }
                        }
                }
                eventType = xml.next()
            }
        } catch (e: Exception) {
            // Only version and remoteLocation are reset, so other values parsed before the failure
            // are kept.
            e.printStackTrace()
            version = ""
            remoteLocation = ""
        } finally {
            // Closes the parser after both success and failure.
            xml?.close()
        }

        SpRepository(context, false, remoteLocation) {
            // The raw policy texts are read when SpRepository runs this block, not while parsing;
            // an id of -1 gives an empty string.
            Protocol(
                version = version,
                description = description,
                privacyPolicy = if (privacyPolicyRawId != -1)
                    context.resources.openRawResource(privacyPolicyRawId)
                        .reader().use { it.readText() } else "",
                serviceProtocol = if (serviceProtocolRawId != -1)
                    context.resources.openRawResource(serviceProtocolRawId)
                        .reader().use { it.readText() } else "",
                privacyPolicyUrl = privacyPolicyUrl,
                serviceProtocolUrl = serviceProtocolUrl
            )
        }
    }
}
