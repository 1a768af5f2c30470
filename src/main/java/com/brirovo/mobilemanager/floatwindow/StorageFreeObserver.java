/*
 * Receives the completion callback of ProcessCleaner's freeStorageAndNotify request and ignores
 * its result.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.content.pm.IPackageDataObserver;

final class StorageFreeObserver extends IPackageDataObserver.Stub
{
	final ProcessCleaner cleaner;
	
	StorageFreeObserver(ProcessCleaner processcleaner)
	{
		super();
		cleaner = processcleaner;
	}
	
	@Override
	public final void onRemoveCompleted(String packageName, boolean succeeded) {
		
	}
}
