/*
 * Defines a Wire protobuf message holding a plugin's name, md5, size and path, plus a companion
 * adapter that converts it to and from protobuf bytes. Decoding reads tags 1 to 4 and keeps any
 * other tags as unknown fields. Encoding writes those unknown fields back after the known ones, so
 * they survive a decode/encode round trip. Instances are immutable, and copy builds changed
 * variants.
 */
package com.heytap.nearx.ralrivo.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

class PluginInfo(
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    val pluginName: String? = null,
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 2
    )
    val md5: String? = null,
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 3
    )
    val size: Long? = null,
    @field:WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 4
    )
    val path: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {


  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is PluginInfo) return false
    // Unknown fields take part in equality but are left out of hashCode. This still keeps the
    // contract, because equal objects hash the same.
    return unknownFields == other.unknownFields
        && pluginName == other.pluginName
        && md5 == other.md5
        && size == other.size
        && path == other.path
  }

  // Computed once and cached in the Message's hashCode field.
  override fun hashCode(): Int {
    var result = super.hashCode
    // Zero means "not yet computed". A message whose fields happen to hash to 0 is recomputed on
    // every call, which costs time but never gives a wrong result.
    if (result == 0) {
      result = pluginName?.hashCode() ?: 0
      result = result * 37 + (md5?.hashCode() ?: 0)
      result = result * 37 + (size?.hashCode() ?: 0)
      result = result * 37 + (path?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Shouldn't be used in Kotlin
   */
  @Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Shouldn't be used in Kotlin"
  )
  /**
   * Kotlin callers change a message through copy instead of a builder, so this path only throws.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  override fun toString(): String {
    val contentList = ArrayList<String>()
    if (pluginName != null) contentList += "pluginName=$pluginName"
    if (md5 != null) contentList += "md5=$md5"
    if (size != null) contentList += "size=$size"
    if (path != null) contentList += "path=$path"
    return contentList.joinToString(", ", "PluginInfo{", "}")
  }

  fun copy(
    pluginName: String? = this.pluginName,
    md5: String? = this.md5,
    size: Long? = this.size,
    path: String? = this.path,
    unknownFields: ByteString = this.unknownFields
  ): PluginInfo = PluginInfo(pluginName, md5, size, path, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
        FieldEncoding.LENGTH_DELIMITED,
        javaClass
    ) {
      override fun encodedSize(value: PluginInfo): Int {
        // Absent (null) fields add 0 here and are not written by encode. This size must match what
        // encode emits, unknown bytes included.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName) +
            ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5) +
            ProtoAdapter.UINT64.encodedSizeWithTag(3, value.size) +
            ProtoAdapter.STRING.encodedSizeWithTag(4, value.path) +
            value.unknownFields.size
      }

      override fun encode(
        writer: ProtoWriter,
        value: PluginInfo
      ) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
        // The size field uses UINT64 encoding. A negative Long such as -1 becomes a 10-byte varint
        // and decodes back to the same Long.
        ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.size)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): PluginInfo {
        var pluginName: String? = null
        var md5: String? = null
        var size: Long? = null
        var path: String? = null
        // This loop runs until the message ends. It returns the raw bytes of every tag not handled
        // below.
        val unknownFields = reader.forEachTag {
          when (it) {
            // If a tag appears more than once, the last value read wins.
            1 -> pluginName = ProtoAdapter.STRING.decode(reader)
            2 -> md5 = ProtoAdapter.STRING.decode(reader)
            3 -> size = ProtoAdapter.UINT64.decode(reader)
            4 -> path = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(it)
          }
        }
        return PluginInfo(
            pluginName = pluginName,
            md5 = md5,
            size = size,
            path = path,
            unknownFields = unknownFields
        )
      }

      // No field is marked redacted, so only the unknown fields are removed and all four known
      // values are kept.
      override fun redact(value: PluginInfo): PluginInfo {
        return value.copy(
            unknownFields = ByteString.EMPTY
        )
      }
    }
  }
}
