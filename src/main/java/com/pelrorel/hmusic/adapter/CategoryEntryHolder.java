/*
 * Caches one category row's views so getView finds them once per inflated row; it also keeps the
 * owning adapter.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

final class CategoryEntryHolder {

	TextView nameView;
	TextView singerView;
	Button ringButton;
	Button songButton;
	CircularProgressBar progressBar;
	
	final CategoryAdapter adapter;
	
	private CategoryEntryHolder(CategoryAdapter owner){
		adapter = owner;
	}

	/**
	 * The byte argument is not read; this only delegates to the private constructor.
	 */
	CategoryEntryHolder(CategoryAdapter owner, byte b) {
		this(owner);
	}
}
