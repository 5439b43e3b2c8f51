package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Interface for reading image headers to determine basic information about the underlying image.
 */
public interface ImageHeaderReader {
  /**
   * Returns the image type for the image data contained in {@code byteBuffer}.
   *
   * @param byteBuffer The data of the image.
   * @throws IOException if an error occurs while reading image data
   */
  @NonNull
  ImageType getImageType(@NonNull ByteBuffer byteBuffer) throws IOException;

  /**
   * Returns the image type for the image data contained in {@code is}.
   *
   * @param is An {@link InputStream} wrapped around the image data.
   * @throws IOException if an error occurs while reading image data
   */
  @NonNull
  ImageType getImageType(@NonNull InputStream is) throws IOException;

  /**
   * Returns the orientation of the image.
   *
   * @param byteBuffer The data of the image.
   * @param byteArrayPool A pool that allows reusing byte arrays.
   * @throws IOException if an error occurs while reading image data
   */
  int getOrientation(
      @NonNull ByteBuffer byteBuffer,
      @NonNull ArrayPool byteArrayPool)
          throws IOException;

  /**
   * Returns the orientation of the image.
   *
   * @param is An {@link InputStream} wrapped around the image data.
   * @param byteArrayPool A pool that allows reusing byte arrays.
   * @throws IOException if an error occurs while reading image data
   */
  int getOrientation(
      @NonNull InputStream is,
      @NonNull ArrayPool byteArrayPool)
          throws IOException;

  /**
   * Returns whether or not the given image may contain an alpha channel.
   *
   * @param byteBuffer The data of the image.
   * @param byteArrayPool A pool that allows reusing byte arrays.
   * @throws IOException if an error occurs while reading image data
   */
  boolean hasAlpha(
      @NonNull ByteBuffer byteBuffer,
      @NonNull ArrayPool byteArrayPool)
          throws IOException;

  /**
   * Returns whether or not the given image may contain an alpha channel.
   *
   * @param is An {@link InputStream} wrapped around the image data.
   * @param byteArrayPool A pool that allows reusing byte arrays.
   * @throws IOException if an error occurs while reading image data
   */
  boolean hasAlpha(
      @NonNull InputStream is,
      @NonNull ArrayPool byteArrayPool)
          throws IOException;
}
