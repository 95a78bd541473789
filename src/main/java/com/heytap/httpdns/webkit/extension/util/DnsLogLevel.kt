package com.heytap.httpdns.webkit.extension.util

/** The log level a host picks for HTTP-DNS. */
enum class DnsLogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE }
