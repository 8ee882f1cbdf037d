/*
 * Common contract for decoded packets; subclasses override unpack and, when they send, pack.
 */
package dataStructure;

/**
 * Base of every binary packet: unpack reads the packet at start; pack builds the bytes to send
 * and gives null for packets that are only received.
 */
public abstract class PackBase {
	public byte[] pack() {
		return null;
	}

	public abstract void unpack(byte[] bSrc, int start);
}
