/*
 * Hand-written Wire messages: each class keeps its fields as nullable or defaulted properties plus
 * the bytes of tags it did not recognise, and its companion ADAPTER turns it to and from protobuf
 * bytes. A request nests items and a SystemCondition inside a CheckUpdateConfigRequest, and those
 * inside a BatchCheckUpdateConfigRequest with one CommonSystemCondition. A response nests
 * UpdateConfigItem records inside CheckUpdateConfigResponse, inside
 * BatchCheckUpdateConfigResponse. Nested messages are sized, written and read by calling the inner
 * ADAPTER, so each adapter's encodedSize must match what its encode writes. newBuilder is
 * unusable, so changed values come from the constructors or TapManifest.copy.
 */
package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.ralrivo.bean.PluginInfo
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import okio.ByteString

// The protobuf messages of check-update (request and response) and of a plugin package's
// manifest. Both ends (this SDK and the config server) use these tags.

private fun fields(name: String, vararg pairs: Pair<String, Any?>): String =
    pairs.filter { it.second != null }.joinToString(", ", "$name{", "}") { "${it.first}=${it.second}" }

/**
 * LENGTH_DELIMITED is the encoding Wire uses when one message sits inside another; redact hands
 * back the same object, so no field of these messages is stripped when Wire redacts them.
 */
private abstract class MessageAdapter<M>(type: Class<M>) : ProtoAdapter<M>(FieldEncoding.LENGTH_DELIMITED, type) {
    override fun redact(value: M): M = value
}

/**
 * One config the client already holds, listed in a CheckUpdateConfigRequest under tag 1:
 * config_code tag 1, version tag 2, config_version tag 3, max_version tag 4. A null field is
 * neither counted nor written.
 */
class CheckUpdateConfigItem(
    @JvmField val config_code: String? = null,
    @JvmField val version: Int? = null,
    @JvmField val config_version: Int? = null,
    @JvmField val max_version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; the nested Builder below is a separate class
     * and is not returned here.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Null fields are left out of the text: code "a" with version 3 and the rest null prints as
     * CheckUpdateConfigItem{config_code=a, version=3}.
     */
    override fun toString() = fields("CheckUpdateConfigItem", "config_code" to config_code,
        "version" to version, "config_version" to config_version, "max_version" to max_version)

    /**
     * Plain mutable holder whose build() passes the four fields positionally, so the result always
     * has empty unknown fields.
     */
    class Builder {
        @JvmField var config_code: String? = null
        @JvmField var version: Int? = null
        @JvmField var config_version: Int? = null
        @JvmField var max_version: Int? = null

        // Argument order must follow the constructor: config_code, version, config_version,
        // max_version.
        fun build() = CheckUpdateConfigItem(config_code, version, config_version, max_version)
    }

    companion object {
        /**
         * The Message constructor receives this adapter, so encoding any instance goes through the
         * methods below.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object : MessageAdapter<CheckUpdateConfigItem>(CheckUpdateConfigItem::class.java) {
            // Each present field costs one key byte plus its value: config_code "ab" takes 1 + 1
            // length byte + 2 = 4 bytes and version 3 takes 2, so those two alone give 6.
            override fun encodedSize(value: CheckUpdateConfigItem) =
                STRING.encodedSizeWithTag(1, value.config_code) + INT32.encodedSizeWithTag(2, value.version) +
                    INT32.encodedSizeWithTag(3, value.config_version) + INT32.encodedSizeWithTag(4, value.max_version) +
                    value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                STRING.encodeWithTag(writer, 1, value.config_code)
                INT32.encodeWithTag(writer, 2, value.version)
                INT32.encodeWithTag(writer, 3, value.config_version)
                INT32.encodeWithTag(writer, 4, value.max_version)
                // Tags this adapter did not know when decoding are written back as they were read,
                // after the known fields.
                writer.writeBytes(value.unknownFields)
            }

            // Each field starts null and is set by its tag; if a tag repeats, the last value read
            // wins, and a missing tag leaves the field null.
            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var code: String? = null
                var version: Int? = null
                var configVersion: Int? = null
                var maxVersion: Int? = null
                // forEachTag loops over every field in the message and returns the bytes of those
                // passed to readUnknownField.
                val unknown = reader.forEachTag {
                    when (it) {
                        1 -> code = STRING.decode(reader)
                        2 -> version = INT32.decode(reader)
                        3 -> configVersion = INT32.decode(reader)
                        4 -> maxVersion = INT32.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // The unknown bytes go into the new object so that re-encoding it keeps fields
                // added by the server.
                return CheckUpdateConfigItem(code, version, configVersion, maxVersion, unknown)
            }
        }
    }
}

/**
 * The conditions of this app and device that the server matches configs against.
 */
class SystemCondition(
    @JvmField val package_name: String? = null,
    @JvmField val version_code: Int? = null,
    @JvmField val build_number: String? = null,
    @JvmField val channel_id: String? = null,
    @JvmField val platform_brand: String? = null,
    @JvmField val platform_android_version: String? = null,
    @JvmField val platform_os_version: String? = null,
    @JvmField val model: String? = null,
    @JvmField val adg: Int? = null,
    @JvmField val preview: Int? = null,
    @JvmField val region: String? = null,
    @JvmField val width: Int? = null,
    @JvmField val height: Int? = null,
    @JvmField val version_name: String? = null,
    @JvmField val duid: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<SystemCondition, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; build a new SystemCondition through the
     * constructor instead.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * The position in this list fixes the wire tag: package_name is tag 1, build_number 2,
     * channel_id 3, platform_brand 4, platform_android_version 5, platform_os_version 6, model 7,
     * region 8, version_name 9, duid 10. Reordering it changes the bytes sent.
     */
    private fun strings() = listOf(package_name, build_number, channel_id, platform_brand, platform_android_version,
        platform_os_version, model, region, version_name, duid)

    /**
     * Same rule from tag 11: version_code 11, adg 12, preview 13, width 14, height 15.
     */
    private fun ints() = listOf(version_code, adg, preview, width, height)

    /**
     * Null fields are skipped as elsewhere; duid is not part of this text although it is encoded.
     */
    override fun toString() = fields("SystemCondition", "package_name" to package_name, "version_code" to version_code,
        "build_number" to build_number, "channel_id" to channel_id, "platform_brand" to platform_brand,
        "platform_android_version" to platform_android_version, "platform_os_version" to platform_os_version,
        "model" to model, "adg" to adg, "preview" to preview, "region" to region, "width" to width,
        "height" to height, "version_name" to version_name)

    companion object {
        // string fields take tags 1..10 in strings() order, int fields 11..15 in ints() order
        @JvmField
        val ADAPTER: ProtoAdapter<SystemCondition> = object : MessageAdapter<SystemCondition>(SystemCondition::class.java) {
            override fun encodedSize(value: SystemCondition): Int {
                var size = value.unknownFields.size
                // Index 0 becomes tag 1, so a null entry adds nothing and the others add key,
                // length and bytes.
                value.strings().forEachIndexed { i, s -> size += STRING.encodedSizeWithTag(i + 1, s) }
                // Index 0 of ints() is version_code at tag 11; a key for tags up to 15 still fits
                // in one byte.
                value.ints().forEachIndexed { i, n -> size += INT32.encodedSizeWithTag(i + 11, n) }
                return size
            }

            override fun encode(writer: ProtoWriter, value: SystemCondition) {
                // Strings go first, then ints, so the tags come out in ascending order 1 to 15,
                // followed by the unknown bytes.
                value.strings().forEachIndexed { i, s -> STRING.encodeWithTag(writer, i + 1, s) }
                value.ints().forEachIndexed { i, n -> INT32.encodeWithTag(writer, i + 11, n) }
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): SystemCondition {
                // Slot i holds the string of tag i + 1, in strings() order.
                val s = arrayOfNulls<String>(10)
                // Slot i holds the int of tag i + 11, in ints() order.
                val n = arrayOfNulls<Int>(5)
                val unknown = reader.forEachTag {
                    when (it) {
                        in 1..10 -> s[it - 1] = STRING.decode(reader)
                        in 11..15 -> n[it - 11] = INT32.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // Slots are moved back into constructor order, which interleaves the two lists:
                // tag 12 lands in n[1], which is passed as adg, and tag 8 in s[7], which is passed
                // as region. This must stay in step with strings() and ints().
                return SystemCondition(s[0], n[0], s[1], s[2], s[3], s[4], s[5], s[6], n[1], n[2], s[7], n[3], n[4],
                    s[8], s[9], unknown)
            }
        }
    }
}

/**
 * Device facts shared by all products of one batch request.
 */
class CommonSystemCondition(
    @JvmField val model: String? = null,
    @JvmField val platform_brand: String? = null,
    @JvmField val imei: String? = null,
    @JvmField val ouid: String? = null,
    @JvmField val guid: String? = null,
    @JvmField val android_version: String? = null,
    @JvmField val os_version: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CommonSystemCondition, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use the constructor for new values.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * List position fixes the tag: model 1, platform_brand 2, imei 3, ouid 4, guid 5,
     * android_version 6, os_version 7.
     */
    private fun strings() = listOf(model, platform_brand, imei, ouid, guid, android_version, os_version)

    /**
     * Only model, platform_brand, android_version and os_version appear in the text; imei, ouid
     * and guid are encoded but not printed.
     */
    override fun toString() = fields("CommonSystemCondition", "model" to model, "platform_brand" to platform_brand,
        "android_version" to android_version, "os_version" to os_version)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CommonSystemCondition> = object : MessageAdapter<CommonSystemCondition>(CommonSystemCondition::class.java) {
            override fun encodedSize(value: CommonSystemCondition): Int {
                var size = value.unknownFields.size
                // Every field is a string, so the size is the sum over tags 1 to 7 plus the
                // unknown bytes.
                value.strings().forEachIndexed { i, s -> size += STRING.encodedSizeWithTag(i + 1, s) }
                return size
            }

            override fun encode(writer: ProtoWriter, value: CommonSystemCondition) {
                // Written in tag order 1 to 7, then the unknown bytes.
                value.strings().forEachIndexed { i, s -> STRING.encodeWithTag(writer, i + 1, s) }
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CommonSystemCondition {
                val s = arrayOfNulls<String>(7)
                val unknown = reader.forEachTag {
                    // Tag t fills slot t - 1; any tag outside 1..7 is kept as unknown.
                    if (it in 1..7) s[it - 1] = STRING.decode(reader) else reader.readUnknownField(it)
                }
                // Slots are already in constructor order, so they pass straight through.
                return CommonSystemCondition(s[0], s[1], s[2], s[3], s[4], s[5], s[6], unknown)
            }
        }
    }
}

/**
 * One product's check: the configs it holds under tag 1 (repeated), its SystemCondition under tag
 * 2, product_id 3, request_id 4, custom_params 5 as a string map, product_version 6.
 */
class CheckUpdateConfigRequest(
    @JvmField val item: List<CheckUpdateConfigItem> = emptyList(),
    @JvmField val system_condition: SystemCondition? = null,
    @JvmField val product_id: String? = null,
    @JvmField val request_id: String? = null,
    @JvmField val custom_params: Map<String, String> = emptyMap(),
    @JvmField val product_version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use the constructor.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * The item list and the nested condition print through their own toString, and an empty item
     * list or map still appears, since only nulls are dropped.
     */
    override fun toString() = fields("CheckUpdateConfigRequest", "item" to item, "system_condition" to system_condition,
        "product_id" to product_id, "request_id" to request_id, "custom_params" to custom_params,
        "product_version" to product_version)

    companion object {
        // Each map entry goes out as its own tag-5 record holding a key and a value, so an empty
        // map writes nothing.
        private val CUSTOM_PARAMS = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object : MessageAdapter<CheckUpdateConfigRequest>(CheckUpdateConfigRequest::class.java) {
            override fun encodedSize(value: CheckUpdateConfigRequest) =
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item) +
                    SystemCondition.ADAPTER.encodedSizeWithTag(2, value.system_condition) +
                    STRING.encodedSizeWithTag(3, value.product_id) + STRING.encodedSizeWithTag(4, value.request_id) +
                    CUSTOM_PARAMS.encodedSizeWithTag(5, value.custom_params) +
                    INT32.encodedSizeWithTag(6, value.product_version) + value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
                // Fields go out in tag order 1 to 6, each nested message through its own adapter,
                // then the unknown bytes.
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item)
                SystemCondition.ADAPTER.encodeWithTag(writer, 2, value.system_condition)
                STRING.encodeWithTag(writer, 3, value.product_id)
                STRING.encodeWithTag(writer, 4, value.request_id)
                CUSTOM_PARAMS.encodeWithTag(writer, 5, value.custom_params)
                INT32.encodeWithTag(writer, 6, value.product_version)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
                // Items are appended in the order their tag-1 records arrive.
                val items = ArrayList<CheckUpdateConfigItem>()
                var condition: SystemCondition? = null
                var productId: String? = null
                var requestId: String? = null
                // Insertion order of the keys is kept; decoding each tag-5 record gives one entry
                // and putAll merges it, so a key sent twice keeps its last value.
                val params = LinkedHashMap<String, String>()
                var productVersion: Int? = null
                val unknown = reader.forEachTag {
                    when (it) {
                        // Each tag-1 occurrence decodes one complete CheckUpdateConfigItem,
                        // including that item's own unknown fields.
                        1 -> items.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
                        2 -> condition = SystemCondition.ADAPTER.decode(reader)
                        3 -> productId = STRING.decode(reader)
                        4 -> requestId = STRING.decode(reader)
                        5 -> params.putAll(CUSTOM_PARAMS.decode(reader))
                        6 -> productVersion = INT32.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // Absent lists and maps come back empty, not null.
                return CheckUpdateConfigRequest(items, condition, productId, requestId, params, productVersion, unknown)
            }
        }
    }
}

/**
 * Several products checked in one call: each CheckUpdateConfigRequest under tag 1 and the shared
 * CommonSystemCondition under tag 2.
 */
class BatchCheckUpdateConfigRequest(
    @JvmField val requests: List<CheckUpdateConfigRequest> = emptyList(),
    @JvmField val common_system_condition: CommonSystemCondition? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<BatchCheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use the constructor.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString() = fields("BatchCheckUpdateConfigRequest", "requests" to requests,
        "common_system_condition" to common_system_condition)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BatchCheckUpdateConfigRequest> = object : MessageAdapter<BatchCheckUpdateConfigRequest>(BatchCheckUpdateConfigRequest::class.java) {
            // Sums one tag-1 record per request, each sized by CheckUpdateConfigRequest.ADAPTER,
            // plus the common condition if present.
            override fun encodedSize(value: BatchCheckUpdateConfigRequest) =
                CheckUpdateConfigRequest.ADAPTER.asRepeated().encodedSizeWithTag(1, value.requests) +
                    CommonSystemCondition.ADAPTER.encodedSizeWithTag(2, value.common_system_condition) +
                    value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: BatchCheckUpdateConfigRequest) {
                // Requests are written in list order, then the common condition and the unknown
                // bytes.
                CheckUpdateConfigRequest.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.requests)
                CommonSystemCondition.ADAPTER.encodeWithTag(writer, 2, value.common_system_condition)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): BatchCheckUpdateConfigRequest {
                val requests = ArrayList<CheckUpdateConfigRequest>()
                var common: CommonSystemCondition? = null
                val unknown = reader.forEachTag {
                    when (it) {
                        // Each tag-1 record becomes one request, kept in arrival order.
                        1 -> requests.add(CheckUpdateConfigRequest.ADAPTER.decode(reader))
                        2 -> common = CommonSystemCondition.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // A missing tag 2 leaves the common condition null, while missing requests give an
                // empty list.
                return BatchCheckUpdateConfigRequest(requests, common, unknown)
            }
        }
    }
}

/**
 * One config in a check-update answer. version > 0: fetch it (from [url], or [content] when
 * given inline); -1 delete it; -2 unavailable; 0 disabled.
 */
class UpdateConfigItem(
    @JvmField val config_code: String? = null,
    @JvmField val version: Int? = null,
    @JvmField val url: String? = null,
    @JvmField val md5: String? = null,
    @JvmField val download_under_wifi: Int? = null,
    @JvmField val config_version: Int? = null,
    @JvmField val size: Int? = null,
    @JvmField val type: Int? = null,
    @JvmField val content: ByteString? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use the constructor.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * md5 and size are not printed, and content shows only its byte count: 2048 bytes of inline
     * content prints as content=2048.
     */
    override fun toString() = fields("UpdateConfigItem", "config_code" to config_code, "version" to version,
        "url" to url, "download_under_wifi" to download_under_wifi, "config_version" to config_version,
        "type" to type, "content" to content?.size)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : MessageAdapter<UpdateConfigItem>(UpdateConfigItem::class.java) {
            // version -1 (delete) counts 11 bytes, because a negative INT32 is written as a
            // 10-byte varint after its 1-byte key.
            override fun encodedSize(value: UpdateConfigItem) =
                STRING.encodedSizeWithTag(1, value.config_code) + INT32.encodedSizeWithTag(2, value.version) +
                    STRING.encodedSizeWithTag(3, value.url) + STRING.encodedSizeWithTag(4, value.md5) +
                    INT32.encodedSizeWithTag(5, value.download_under_wifi) +
                    INT32.encodedSizeWithTag(6, value.config_version) + INT32.encodedSizeWithTag(7, value.size) +
                    INT32.encodedSizeWithTag(8, value.type) + BYTES.encodedSizeWithTag(9, value.content) +
                    value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                STRING.encodeWithTag(writer, 1, value.config_code)
                INT32.encodeWithTag(writer, 2, value.version)
                STRING.encodeWithTag(writer, 3, value.url)
                STRING.encodeWithTag(writer, 4, value.md5)
                INT32.encodeWithTag(writer, 5, value.download_under_wifi)
                INT32.encodeWithTag(writer, 6, value.config_version)
                INT32.encodeWithTag(writer, 7, value.size)
                INT32.encodeWithTag(writer, 8, value.type)
                // Inline content is written as raw bytes under tag 9, after the other eight
                // fields.
                BYTES.encodeWithTag(writer, 9, value.content)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var code: String? = null
                var version: Int? = null
                var url: String? = null
                var md5: String? = null
                var wifi: Int? = null
                var configVersion: Int? = null
                var size: Int? = null
                var type: Int? = null
                var content: ByteString? = null
                // Tags 1 to 9 fill the locals in order, repeats keep the last value, and anything
                // else is kept as unknown.
                val unknown = reader.forEachTag {
                    when (it) {
                        1 -> code = STRING.decode(reader)
                        2 -> version = INT32.decode(reader)
                        3 -> url = STRING.decode(reader)
                        4 -> md5 = STRING.decode(reader)
                        5 -> wifi = INT32.decode(reader)
                        6 -> configVersion = INT32.decode(reader)
                        7 -> size = INT32.decode(reader)
                        8 -> type = INT32.decode(reader)
                        9 -> content = BYTES.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // Argument order must match the constructor: code, version, url, md5,
                // download_under_wifi, config_version, size, type, content.
                return UpdateConfigItem(code, version, url, md5, wifi, configVersion, size, type, content, unknown)
            }
        }
    }
}

/**
 * One product's answer: its product_version under tag 1 and one UpdateConfigItem per config under
 * tag 2.
 */
class CheckUpdateConfigResponse(
    @JvmField val product_version: Int? = null,
    @JvmField val item: List<UpdateConfigItem> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use the constructor.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString() = fields("CheckUpdateConfigResponse", "product_version" to product_version, "item" to item)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : MessageAdapter<CheckUpdateConfigResponse>(CheckUpdateConfigResponse::class.java) {
            // Sizes product_version and then one tag-2 record per item, each sized by
            // UpdateConfigItem.ADAPTER.
            override fun encodedSize(value: CheckUpdateConfigResponse) =
                INT32.encodedSizeWithTag(1, value.product_version) +
                    UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item) + value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                INT32.encodeWithTag(writer, 1, value.product_version)
                // Items are written in list order, so decoding gives them back in the same order.
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                var productVersion: Int? = null
                val items = ArrayList<UpdateConfigItem>()
                val unknown = reader.forEachTag {
                    when (it) {
                        1 -> productVersion = INT32.decode(reader)
                        // Each tag-2 record adds one UpdateConfigItem.
                        2 -> items.add(UpdateConfigItem.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(it)
                    }
                }
                // A response with no items decodes to an empty list and a null product_version.
                return CheckUpdateConfigResponse(productVersion, items, unknown)
            }
        }
    }
}

/**
 * Answer to a batch: error_code under tag 1 and one CheckUpdateConfigResponse per product under
 * tag 2.
 */
class BatchCheckUpdateConfigResponse(
    @JvmField val error_code: Int? = null,
    @JvmField val product: List<CheckUpdateConfigResponse> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY
) : Message<BatchCheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use the constructor.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun toString() = fields("BatchCheckUpdateConfigResponse", "error_code" to error_code, "product" to product)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BatchCheckUpdateConfigResponse> = object : MessageAdapter<BatchCheckUpdateConfigResponse>(BatchCheckUpdateConfigResponse::class.java) {
            // Sizes error_code and then one tag-2 record per product answer.
            override fun encodedSize(value: BatchCheckUpdateConfigResponse) =
                INT32.encodedSizeWithTag(1, value.error_code) +
                    CheckUpdateConfigResponse.ADAPTER.asRepeated().encodedSizeWithTag(2, value.product) +
                    value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: BatchCheckUpdateConfigResponse) {
                INT32.encodeWithTag(writer, 1, value.error_code)
                // Product answers go out in list order after error_code.
                CheckUpdateConfigResponse.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.product)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): BatchCheckUpdateConfigResponse {
                var errorCode: Int? = null
                val products = ArrayList<CheckUpdateConfigResponse>()
                val unknown = reader.forEachTag {
                    when (it) {
                        1 -> errorCode = INT32.decode(reader)
                        // Each tag-2 record adds one product answer, kept in arrival order.
                        2 -> products.add(CheckUpdateConfigResponse.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(it)
                    }
                }
                // No error_code on the wire leaves it null, and no products leaves an empty list.
                return BatchCheckUpdateConfigResponse(errorCode, products, unknown)
            }
        }
    }
}

/**
 * The manifest file "TapManifest" of a plugin package: the package id and version and each
 * plugin's name, md5, size and path. [isSuccess] and [state] are set locally, not sent.
 */
class TapManifest(
    @JvmField val artifactId: String? = null,
    @JvmField val artifactVersion: Int? = null,
    @JvmField val pluginList: List<PluginInfo> = emptyList(),
    @JvmField val extInfo: String? = null,
    @JvmField val isSuccess: Boolean? = null,
    @JvmField val state: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<TapManifest, Nothing>(ADAPTER, unknownFields) {

    /**
     * Calling this from Java throws AssertionError; use copy or the constructor.
     */
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Shouldn't be used in Kotlin")
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Each argument defaults to the current value and unknownFields carries over, so
     * copy(isSuccess = true) changes only that flag and still re-encodes any unrecognised tags.
     */
    fun copy(
        artifactId: String? = this.artifactId,
        artifactVersion: Int? = this.artifactVersion,
        pluginList: List<PluginInfo> = this.pluginList,
        extInfo: String? = this.extInfo,
        isSuccess: Boolean? = this.isSuccess,
        state: Int? = this.state
    ) = TapManifest(artifactId, artifactVersion, pluginList, extInfo, isSuccess, state, unknownFields)

    /**
     * Unlike the other messages, isSuccess and state are printed although they are never encoded.
     */
    override fun toString() = fields("TapManifest", "artifactId" to artifactId, "artifactVersion" to artifactVersion,
        "pluginList" to pluginList, "extInfo" to extInfo, "isSuccess" to isSuccess, "state" to state)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TapManifest> = object : MessageAdapter<TapManifest>(TapManifest::class.java) {
            // Only tags 1 to 4 are counted; isSuccess and state add nothing, matching encode.
            override fun encodedSize(value: TapManifest) =
                STRING.encodedSizeWithTag(1, value.artifactId) + INT32.encodedSizeWithTag(2, value.artifactVersion) +
                    PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.pluginList) +
                    STRING.encodedSizeWithTag(4, value.extInfo) + value.unknownFields.size

            override fun encode(writer: ProtoWriter, value: TapManifest) {
                STRING.encodeWithTag(writer, 1, value.artifactId)
                INT32.encodeWithTag(writer, 2, value.artifactVersion)
                // One tag-3 record per plugin, in list order, each written by PluginInfo.ADAPTER.
                PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.pluginList)
                STRING.encodeWithTag(writer, 4, value.extInfo)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): TapManifest {
                var id: String? = null
                var version: Int? = null
                val plugins = ArrayList<PluginInfo>()
                var ext: String? = null
                val unknown = reader.forEachTag {
                    when (it) {
                        1 -> id = STRING.decode(reader)
                        2 -> version = INT32.decode(reader)
                        // Each tag-3 record adds one plugin entry, kept in arrival order.
                        3 -> plugins.add(PluginInfo.ADAPTER.decode(reader))
                        4 -> ext = STRING.decode(reader)
                        else -> reader.readUnknownField(it)
                    }
                }
                // isSuccess and state are always null after decoding, since no tag carries them.
                return TapManifest(id, version, plugins, ext, null, null, unknown)
            }
        }
    }
}
