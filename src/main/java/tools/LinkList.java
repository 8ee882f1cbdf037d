/*
 * Appends at the tail in constant time, walks by node links, and can cut the list short at any
 * node. Only the list object's top, end and size are used; nodes made by addNode leave theirs
 * empty.
 */
package tools;

/**
 * Doubly linked list where the list and its nodes are the same class: the list object holds the
 * first and last node and the size, each node holds its element in base and its neighbours.
 */
public class LinkList {

	public Object base;
	private LinkList next;
	private LinkList prev;

	private LinkList top;
	private LinkList end;
	private int size;

	public void addNode(Object o) {
		LinkList n = new LinkList();
		n.base = o;
		if (end == null) {
			top = n;
		} else {
			end.next = n;
			n.prev = end;
		}
		end = n;
		size++;
	}

	public LinkList getTopNode() {
		return top;
	}

	/** null when the list is empty. */
	public LinkList getEndNode() {
		return end;
	}

	public LinkList nextNode(LinkList n) {
		// nextNode and prevNode read the given node rather than the list, so they return null past
		// either end.
		return n.next;
	}

	public LinkList prevNode(LinkList n) {
		return n.prev;
	}

	public int getSize() {
		return size;
	}

	/** Makes n the last node, dropping every node after it; null empties the list. */
	public void setEndNode(LinkList n) {
		end = n;
		if (n == null) {
			top = null;
			size = 0;
			return;
		}
		n.next = null;
		size = 0;
		// The size is recounted from the top, so each cut costs one pass over the nodes that are
		// kept.
		for (LinkList t = top; t != null; t = t.next)
			size++;
	}

	/** Unlinks node n that setEndNode cut off, so it keeps no reference into the list. */
	public void setNextNode(LinkList n) {
		n.prev = null;
		n.next = null;
	}
}
