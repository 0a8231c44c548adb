/*
 * Holds a string's encoded bytes (GBK unless another charset is given) so callers can cut by byte
 * offsets rather than by characters. The constructors encode the string once, and subBytes copies
 * ranges out of that fixed buffer.
 */
package com.data;

import java.io.UnsupportedEncodingException;

/**
 * 按字节保存字符串内容（默认GBK编码），用于处理中文字符串的按字节精准截断。它也是不可变的
 *
 */
public class ByteString {

	public static final String	DefaultCharsertName = "GBK";

	private byte[] buff;

	public ByteString( String value ) throws UnsupportedEncodingException {
		this(value, DefaultCharsertName);
	}

	public ByteString( String value, String charsetName )
			throws UnsupportedEncodingException {
		// An unknown charset name makes getBytes throw UnsupportedEncodingException, so no
		// instance is created.
		this.buff = value.getBytes(charsetName);
	}

	public static void main( String[] args ) throws UnsupportedEncodingException {
		// In GBK "a您好b" is 6 bytes, so the ranges 0-1, 1-3 and 0-3 give "a", "您" and "a您".
		ByteString str = new ByteString("a您好b");

		byte[] g = str.subBytes(0, 1);
		byte[] f = str.subBytes(1, 3);
		byte[] z = str.subBytes(0, 3);

		System.out.println(new String(g, DefaultCharsertName));
		System.out.println(new String(f, DefaultCharsertName));
		System.out.println(new String(z, DefaultCharsertName));
	}

	public int size() {
		return buff.length;
	}


	public byte[] subBytes( int beginIndex, int endIndex ) {
		if ( beginIndex < 0 ) {
			throw new StringIndexOutOfBoundsException(beginIndex);
		}
		if ( endIndex > this.buff.length ) {
			throw new StringIndexOutOfBoundsException(endIndex);
		}
		if ( beginIndex > endIndex ) {
			throw new StringIndexOutOfBoundsException(endIndex - beginIndex);
		}

		byte[] newBuff = new byte[endIndex - beginIndex];
		System.arraycopy(this.buff, beginIndex, newBuff, 0, newBuff.length);

		return newBuff;
	}

}
