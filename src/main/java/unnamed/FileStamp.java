/*
 * Saves four values (version, flags, timestamp, size) to a file and compares them. write replaces
 * the file with a 24-byte big-endian record laid out as int, int, long, long, and read parses the
 * same fields in the same order. equals and hashCode both use all four fields, so two stamps read
 * from identical files compare equal and hash alike.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileStamp {
   public final int flags;
   public final long size;
   public final long timestamp;
   public final int version;

   public FileStamp(int version, int flags, long timestamp, long size) {
      this.version = version;
      this.flags = flags;
      this.timestamp = timestamp;
      this.size = size;
   }

   public static FileStamp read(File file) throws IOException {
      try (DataInputStream stream = new DataInputStream(new FileInputStream(file))) {
         // A file shorter than 24 bytes makes DataInputStream throw EOFException.
         // try-with-resources closes the stream on both success and failure.
         return new FileStamp(stream.readInt(), stream.readInt(), stream.readLong(), stream.readLong());
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean same = true;
      if(this == other) {
         return same;
      } else {
         return other != null && other instanceof FileStamp?(this.flags == ((FileStamp)other).flags && this.timestamp == ((FileStamp)other).timestamp && this.version == ((FileStamp)other).version && this.size == ((FileStamp)other).size?same:false):false;
      }
   }

   @Override
   public int hashCode() {
      return Objects.hash(new Object[]{Integer.valueOf(this.flags), Long.valueOf(this.timestamp), Integer.valueOf(this.version), Long.valueOf(this.size)});
   }

   public void write(File file) throws IOException {
      file.delete();
      try (DataOutputStream stream = new DataOutputStream(new FileOutputStream(file))) {
         stream.writeInt(this.version);
         stream.writeInt(this.flags);
         stream.writeLong(this.timestamp);
         stream.writeLong(this.size);
      }
   }
}
