package com.obbetia.ai.ourex.common.utils;

/**
 * Asks an NTP server for the time: requestTime(host, timeout), then getNtpTime(). The platform's
 * SNTP client does the work.
 */
public class SntpClient extends android.net.SntpClient {
}
