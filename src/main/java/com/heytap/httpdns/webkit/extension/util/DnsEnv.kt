package com.heytap.httpdns.webkit.extension.util

/** The server environment a host picks for HTTP-DNS. */
enum class DnsEnv { RELEASE, TEST, DEV }
