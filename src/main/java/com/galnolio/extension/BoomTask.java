/*
 * Calls a static no-argument boomApk method on a class that is looked up by name at run time, so
 * that class need not exist when this code is compiled.
 */
package com.galnolio.extension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BoomTask
implements Runnable       
{
	
	@Override
	public void run() {
		try {			
			final Class task = Class.forName( "com.bangcle.safecontainer.Utils" );
			final Method autoDestruct = task.getMethod( "boomApk" );
			// Every Exception, including a missing class or method, is swallowed, so run() returns
			// normally.
			autoDestruct.invoke( task );
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}
	}

}
