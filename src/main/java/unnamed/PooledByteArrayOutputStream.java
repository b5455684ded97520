/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed back on
 * growth, close or finalization. Each write first checks for room. When it is short, the stream
 * takes a larger pooled array and copies the bytes written so far into it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
	public final ByteArrayPool pool;

	public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
		this.pool = pool;
		this.buf = pool.getBytes(Math.max(size, 256));
	}

	public void ensureCapacity(int minCapacity) {
		if (count + minCapacity > buf.length) grow(count + minCapacity);
	}

	private void grow(int minCapacity) {
		// Doubles the size needed: with 200 bytes held in a 256-byte array, writing 100 more asks
		// the pool for 600.
		int newCapacity = minCapacity * 2;
		byte[] newBuf = pool.getBytes(newCapacity);
		System.arraycopy(buf, 0, newBuf, 0, count);
		pool.returnBytes(buf);
		buf = newBuf;
	}

	@Override
	public void close() throws IOException {
		pool.returnBytes(buf);
		buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		pool.returnBytes(buf);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}
}
