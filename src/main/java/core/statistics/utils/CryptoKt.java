package core.statistics.utils;

import com.oplus.nearx.track.internal.utils.Logger;

import app.common.TextBuilder;
import app.security.crypto.TrackExtKt;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\u0012\n\u0002\u0010\u0012\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u000f\u001a)\u0010\u0004\u001a\u0010\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u0003*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u0001H\0\u00a2\u0006\u0004\b\u0004\u0010\u0005\u001a1\u0010\u0007\u001a\u0010\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u0003*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0006\u001a\u00020\u0001H\0\u00a2\u0006\u0004\b\u0007\u0010\b\u001a'\u0010\n\u001a\u0004\u0018\u00010\0*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u00012\b\u0010\t\u001a\u0004\u0018\u00010\0H\0\u00a2\u0006\u0004\b\n\u0010\u000b\u001a'\u0010\f\u001a\u0004\u0018\u00010\0*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u00012\b\u0010\t\u001a\u0004\u0018\u00010\0H\0\u00a2\u0006\u0004\b\f\u0010\u000b\u001a/\u0010\r\u001a\u0004\u0018\u00010\0*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u00012\u0006\u0010\u0006\u001a\u00020\u00012\b\u0010\t\u001a\u0004\u0018\u00010\0H\0\u00a2\u0006\u0004\b\r\u0010\u000e\u001a\u001d\u0010\u0010\u001a\u0004\u0018\u00010\0*\u00020\u00002\u0006\u0010\u000f\u001a\u00020\0H\0\u00a2\u0006\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0012",
   d2 = {"", "", "key", "Lkotlin/Pair;", "f", "([BLjava/lang/String;)Lkotlin/Pair;", "transformation", "b", "([BLjava/lang/String;Ljava/lang/String;)Lkotlin/Pair;", "iv", "e", "([BLjava/lang/String;[B)[B", "d", "c", "([BLjava/lang/String;Ljava/lang/String;[B)[B", "byte", "a", "([B[B)[B", "core-statistics_release"},
   k = 2,
   mv = {1, 4, 0}
)
public final class CryptoKt {
   @Nullable
   public static final Pair<byte[], String> getAESWithCBCPKCS5Padding(@NotNull byte[] $this$getAESWithCBCPKCS5Padding, @NotNull String key) {
      return getAES($this$getAESWithCBCPKCS5Padding, key, "AES/CBC/PKCS5Padding");
   }

   @Nullable
   public static final byte[] getAESDecodeWithCTRNoPadding(@NotNull byte[] $this$getAESDecodeWithCTRNoPadding, @NotNull String key, @Nullable byte[] iv) {
      return getAESDecode($this$getAESDecodeWithCTRNoPadding, key, "AES/CTR/NoPadding", iv);
   }

   @Nullable
   public static final byte[] byteMerger(@NotNull byte[] $this$byteMerger, @NotNull byte[] bytes) {
      byte[] bt3 = new byte[$this$byteMerger.length + bytes.length];
      System.arraycopy($this$byteMerger, 0, bt3, 0, $this$byteMerger.length);
      System.arraycopy(bytes, 0, bt3, $this$byteMerger.length, bytes.length);
      return bt3;
   }

   @Nullable
   public static final byte[] getAESDecodeWithCBCPKCS5Padding(@NotNull byte[] $this$getAESDecodeWithCBCPKCS5Padding, @NotNull String key, @Nullable byte[] iv) {
      return getAESDecode($this$getAESDecodeWithCBCPKCS5Padding, key, "AES/CBC/PKCS5Padding", iv);
   }

   @Nullable
   public static final Pair<byte[], String> getAES(@NotNull byte[] $this$getAES, @NotNull String key, @NotNull String transformation) {
      if (key.length() != 0 && $this$getAES.length != 0) {
         try {
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] kd = key.getBytes(Charsets.UTF_8);
            byte keyLength = 16;
            byte[] keyBytes = new byte[keyLength];

            // The key is cut or zero-padded to 16 bytes.
            for(int i = 0; i < kd.length && i < keyLength; ++i) {
               keyBytes[i] = kd[i];
            }

            byte[] rawKey = keyBytes;
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            byte[] encryptResult = new byte[keyLength];
            SecureRandom random = new SecureRandom();
            random.nextBytes(encryptResult);
            byte[] vip = encryptResult;
            cipher.init(1, skeySpec, new IvParameterSpec(vip));
            byte[] enc = cipher.doFinal($this$getAES);
            Pair<byte[], String> encrypted = new Pair<>(enc, ByteEncoder.encode(encryptResult));
            return encrypted;
         } catch (Exception e) {
            TrackExtKt.getLogger().d("TrackExt", TextBuilder.newBuilder("getAES\uff0c ").append(TrackExtKt.stackMsg(e)).toString(), null, null);
            return null;
         }
      } else {
         return new Pair<>(new byte[0], "");
      }
   }

   @Nullable
   public static final byte[] getAESDecode(@NotNull byte[] $this$getAESDecode, @NotNull String key, @NotNull String transformation, @Nullable byte[] iv) {
      if (key.length() == 0 || $this$getAESDecode.length == 0) {
         return new byte[0];
      }

      byte[] encryptResult;
      try {
         Cipher cipher = Cipher.getInstance(transformation);
         byte[] kd = key.getBytes(Charsets.UTF_8);
         byte keyLength = 16;
         byte[] keyBytes = new byte[keyLength];

         // The key is cut or zero-padded to 16 bytes.
         for(int i = 0; i < kd.length && i < keyLength; ++i) {
            keyBytes[i] = kd[i];
         }

         byte[] rawKey = keyBytes;
         SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
         // Without an explicit IV the raw key serves as the IV.
         if (iv == null) {
            encryptResult = rawKey;
         } else {
            encryptResult = iv;
         }

         cipher.init(2, skeySpec, new IvParameterSpec(encryptResult));
         encryptResult = cipher.doFinal($this$getAESDecode);
         return encryptResult;
      } catch (Exception e) {
         TrackExtKt.getLogger().d("TrackExt", TextBuilder.newBuilder("getAESDecode\uff0c ").append(TrackExtKt.stackMsg(e)).toString(), null, null);
         return null;
      }
   }
}
