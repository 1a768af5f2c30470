/*
 * Wraps a File with a selection flag and an int index, so a list can mark items as chosen;
 * selected defaults to false and index to 0.
 */
package com.brirovo.mobilemanager.model;

import java.io.File;

public final class FileItem {
	private boolean selected;
	private int index;
	private File file;
	public final int getIndex() {
		return index;
	}
	public final void setFile(File newFile) {
		file = newFile;
	}
	public final void setSelected(boolean isSelected) {
		selected = isSelected;
	}
	public final void setIndex(int newIndex) {
		index = newIndex;
	}
	public final File getFile() {
		return file;
	}
	public final boolean isSelected() {
		return selected;
	}
}
