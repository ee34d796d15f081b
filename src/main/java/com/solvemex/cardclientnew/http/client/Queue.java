/*
 * Repeats java.util.Queue's methods over Collection; ordering and empty-queue behaviour are left
 * to implementations.
 */
package com.solvemex.cardclientnew.http.client;

import java.util.Collection;

public interface Queue<E> extends Collection<E> {
	  @Override
	  public boolean add(E e);

	  public E element();

	  public boolean offer(E e);

	  public E peek();

	  public E poll();

	  public E remove();
	}
