/*
 * Pull parser for the protobuf wire format over the given source. A caller calls beginMessage2 and
 * loops on nextTag2 until it returns -1. Each field is read with the method matching getEncoding
 * or dropped with skip2, and the loop ends with endMessage2, given the token from beginMessage2; a
 * nested message repeats this after nextTag2 returns a length-delimited field. The fields state,
 * bytesRead, limit and pushedLimit are shared by all methods; they track the pending wire type and
 * the absolute end of the current region. A length-delimited field can also be read as a packed
 * run of scalars: reads leave state 7 until the region ends, and nextTag2 then returns the same
 * tag again.
 */
package app.track.wire;

import com.heytap.nearx.protobuff.wire.FieldEncoding;

import g.o;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;

import okio.ByteString;

public final class WireReader {
  /**
   * The named constants match the literals the methods use for state: wire types 0, 1, 2 and 5,
   * then 6 between fields and 7 when the last tag is to be returned again.
   */
  private static final int RECURSION_LIMIT = 65;
  
  private static final int STATE_IN_MESSAGE = 6;
  
  private static final int STATE_TAG_PENDING = 7;
  
  private static final int WIRE_END_GROUP = 4;
  
  private static final int WIRE_FIXED32 = 5;
  
  private static final int WIRE_FIXED64 = 1;
  
  public static final int WIRE_GROUP_TAG = 3;
  
  private static final int WIRE_LENGTH_DELIMITED = 2;
  
  private static final int WIRE_START_GROUP = 3;
  
  private static final int WIRE_TYPE_MASK = 7;
  
  private static final int WIRE_VARINT = 0;
  
  private long bytesRead = 0L;
  
  private FieldEncoding encoding;
  
  private long limit = Long.MAX_VALUE;
  
  private int recursionDepth;
  
  /**
   * This holds the enclosing limit saved by nextTag2 for a pending length-delimited field, or -1
   * when none is saved; only one can be saved at a time.
   */
  private long pushedLimit = -1L;
  
  private final o source;
  
  /**
   * The state starts at 2 so the first beginMessage2 is accepted for the top-level message.
   */
  private int state = 2;
  
  private int lastTag = -1;
  
  public WireReader(o source) {
    this.source = source;
  }
  
  // Restores the enclosing limit once a length-delimited value has been fully read.
  private void popLimit(int expectedState) throws IOException {
    // A state equal to expectedState means a plain scalar was read, and only the state returns to
    // 6. Otherwise the read was inside a length-delimited region. At its exact end the enclosing
    // limit is restored; before the end, state 7 marks more packed values; past the end, an
    // exception is thrown.
    if (this.state != expectedState) {
      long read = this.bytesRead;
      if (read <= this.limit) {
        if (read == this.limit) {
          this.limit = this.pushedLimit;
          this.pushedLimit = -1L;
        } else {
          this.state = 7;
          return;
        } 
      } else {
        throw new IOException("Expected to end at " + this.limit + " but was " + this.bytesRead);
      } 
    } 
    this.state = 6;
  }
  
  /**
   * The whole rest of the region is the value, so limit 20 and bytesRead 15 give 5. The enclosing
   * limit is then popped directly, without going through popLimit.
   */
  private long consumeLength() throws IOException {
    if (this.state == 2) {
      long length = this.limit - this.bytesRead;
      this.source.U1(length);
      this.state = 6;
      this.bytesRead = this.limit;
      this.limit = this.pushedLimit;
      this.pushedLimit = -1L;
      return length;
    } 
    throw new ProtocolException("Expected LENGTH_DELIMITED but was " + this.state);
  }
  
  // Reads a varint into 32 bits; the high bytes of a longer encoding are discarded.
  private int readVarint32() throws IOException {
    this.bytesRead++;
    byte current = this.source.readByte();
    if (current >= 0)
      return current;
    int result = current & 0x7f;
    this.bytesRead++;
    current = this.source.readByte();
    if (current >= 0) {
      result |= current << 7;
    } else {
      result |= (current & 0x7f) << 7;
      this.bytesRead++;
      current = this.source.readByte();
      if (current >= 0) {
        result |= current << 14;
      } else {
        result |= (current & 0x7f) << 14;
        this.bytesRead++;
        current = this.source.readByte();
        if (current >= 0) {
          result |= current << 21;
        } else {
          result |= (current & 0x7f) << 21;
          this.bytesRead++;
          current = this.source.readByte();
          // The fifth byte supplies bits 28 to 31, and its higher bits shift out. If it still has
          // the continuation bit, up to five more bytes are consumed and ignored, so -1 written as
          // ten bytes ending in 0x01 decodes to -1.
          result |= current << 28;
          if (current < 0) {
            for (int extra = 0; extra < 5; extra++) {
              this.bytesRead++;
              if (this.source.readByte() >= 0)
                return result;
            }
            throw new ProtocolException("Malformed VARINT");
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Consumes fields until the END_GROUP tag with the same field number, recursing for nested
   * groups. An END_GROUP for another number throws, and reaching the limit or source.W() returning
   * true first throws EOFException.
   */
  private void skipGroup(int groupNumber) throws IOException {
    while (this.bytesRead < this.limit && !this.source.W()) {
      int tag = readVarint32();
      if (tag == 0)
        throw new ProtocolException("Unexpected tag 0");
      int fieldNumber = tag >> 3;
      int wireType = tag & 0x7;
      if (wireType != 0) {
        if (wireType != 1) {
          if (wireType != 2) {
            if (wireType != 3) {
              if (wireType != 4) {
                if (wireType == 5) {
                  // The state is set to the wire type so the read method's check passes; popLimit
                  // then returns it to 6, which nextTag2 needs when its loop resumes after the
                  // group.
                  this.state = 5;
                  readFixed32();
                  continue;
                } 
                throw new ProtocolException("Unexpected field encoding: " + wireType);
              } 
              if (fieldNumber == groupNumber)
                return; 
              throw new ProtocolException("Unexpected end group");
            } 
            skipGroup(fieldNumber);
            continue;
          } 
          int length = readVarint32();
          this.bytesRead += length;
          this.source.skip(length);
          continue;
        }
        this.state = 1;
        readFixed64();
        continue;
      }
      this.state = 0;
      readVarint64();
    } 
    throw new EOFException();
  }
  
  /**
   * Valid only on a fresh reader or right after nextTag2 returned a length-delimited field. The
   * token is the enclosing limit nextTag2 saved, or -1 at top level, and clearing pushedLimit
   * makes the nested message own the narrowed limit. More than 65 nested levels throw.
   */
  public long beginMessage2() throws IOException {
    if (this.state == 2) {
      int depth = this.recursionDepth + 1;
      this.recursionDepth = depth;
      if (depth <= 65) {
        long token = this.pushedLimit;
        this.pushedLimit = -1L;
        this.state = 6;
        return token;
      } 
      throw new IOException("Wire recursion limit exceeded");
    } 
    throw new IllegalStateException("Unexpected call to beginMessage()");
  }
  
  /**
   * Valid only in state 6. A nested message must have consumed its region exactly, while at top
   * level (depth 0) reading may stop early. Restoring the token as the limit lets the outer
   * nextTag2 loop continue.
   */
  public void endMessage2(long token) throws IOException {
    if (this.state == 6) {
      int depth = this.recursionDepth - 1;
      this.recursionDepth = depth;
      if (depth >= 0 && this.pushedLimit == -1L) {
        if (this.bytesRead == this.limit || depth == 0) {
          this.limit = token;
          return;
        } 
        throw new IOException("Expected to end at " + this.limit + " but was " + this.bytesRead);
      } 
      throw new IllegalStateException("No corresponding call to beginMessage()");
    } 
    throw new IllegalStateException("Unexpected call to endMessage()");
  }
  
  public int nextTag2() throws IOException {
    int current = this.state;
    if (current == 7) {
      this.state = 2;
      return this.lastTag;
    } 
    if (current != 6)
      throw new IllegalStateException("Unexpected call to nextTag()");
    while (this.bytesRead < this.limit && !this.source.W()) {
      int tag = readVarint32();
      if (tag != 0) {
        // The tag splits into field number and wire type: tag 18 gives field 2, length-delimited,
        // and tag 8 gives field 1, varint.
        int fieldNumber = tag >> 3;
        this.lastTag = fieldNumber;
        int wireType = tag & 0x7;
        if (wireType != 0) {
          if (wireType != 1) {
            if (wireType != 2) {
              if (wireType != 3) {
                if (wireType != 4) {
                  if (wireType == 5) {
                    this.encoding = FieldEncoding.FIXED32;
                    this.state = 5;
                    return fieldNumber;
                  } 
                  throw new ProtocolException("Unexpected field encoding: " + wireType);
                } 
                throw new ProtocolException("Unexpected end group");
              } 
              // Groups are never reported to the caller; they are skipped whole and the loop reads
              // the next tag.
              skipGroup(fieldNumber);
              continue;
            } 
            this.encoding = FieldEncoding.LENGTH_DELIMITED;
            this.state = 2;
            // The length is read now and the limit is narrowed to the field's end, so bytesRead 10
            // and length 5 give limit 15. A field reaching past the enclosing limit throws
            // EOFException.
            int length = readVarint32();
            if (length >= 0) {
              if (this.pushedLimit == -1L) {
                this.pushedLimit = this.limit;
                this.limit = this.bytesRead + length;
                if (this.limit <= this.pushedLimit)
                  return this.lastTag; 
                throw new EOFException();
              } 
              throw new IllegalStateException();
            } 
            throw new ProtocolException("Negative length: " + length);
          }
          this.encoding = FieldEncoding.FIXED64;
          this.state = 1;
          return fieldNumber;
        }
        this.encoding = FieldEncoding.VARINT;
        this.state = 0;
        return fieldNumber;
      } 
      throw new ProtocolException("Unexpected tag 0");
    }  
    return -1;
  }
  
  public FieldEncoding getEncoding() {
    return this.encoding;
  }
  
  public ByteString readBytes() throws IOException {
    long length = consumeLength();
    return this.source.y(length);
  }
  
  public int readFixed32() throws IOException {
    int current = this.state;
    // State 2 is accepted for packed fixed32 values, four bytes each, inside a length-delimited
    // region.
    if (current == 5 || current == 2) {
      this.source.U1(4L);
      this.bytesRead += 4L;
      int value = this.source.o1();
      popLimit(5);
      return value;
    } 
    throw new ProtocolException("Expected FIXED32 or LENGTH_DELIMITED but was " + this.state);
  }
  
  public long readFixed64() throws IOException {
    int current = this.state;
    if (current == 1 || current == 2) {
      this.source.U1(8L);
      this.bytesRead += 8L;
      long value = this.source.G1();
      popLimit(1);
      return value;
    } 
    throw new ProtocolException("Expected FIXED64 or LENGTH_DELIMITED but was " + this.state);
  }
  
  public String readString() throws IOException {
    long length = consumeLength();
    return this.source.r(length);
  }
  
  public int readInt32() throws IOException {
    int current = this.state;
    if (current == 0 || current == 2) {
      int value = readVarint32();
      popLimit(0);
      return value;
    } 
    throw new ProtocolException("Expected VARINT or LENGTH_DELIMITED but was " + this.state);
  }
  
  public long readVarint64() throws IOException {
    int current = this.state;
    if (current == 0 || current == 2) {
      long result = 0L;
      // Seven bits per byte, low group first: bytes 0xAC 0x02 give 44 + 2 × 128 = 300. A
      // continuation bit still set after ten bytes throws.
      for (int shift = 0; shift < 64; shift += 7) {
        this.bytesRead++;
        byte b = this.source.readByte();
        result |= (long) (b & Byte.MAX_VALUE) << shift;
        if ((b & 0x80) == 0) {
          popLimit(0);
          return result;
        } 
      } 
      throw new ProtocolException("WireInput encountered a malformed varint");
    } 
    throw new ProtocolException("Expected VARINT or LENGTH_DELIMITED but was " + this.state);
  }
  
  /**
   * Drops the pending value according to state. For state 2 the rest of the region goes, including
   * any remaining packed values, and states 6 and 7 throw.
   */
  public void skip2() throws IOException {
    int current = this.state;
    if (current != 0) {
      if (current != 1) {
        if (current != 2) {
          if (current == 5) {
            readFixed32();
          } else {
            throw new IllegalStateException("Unexpected call to skip()");
          } 
        } else {
          long length = consumeLength();
          this.source.skip(length);
        } 
      } else {
        readFixed64();
      } 
    } else {
      readVarint64();
    } 
  }
}
