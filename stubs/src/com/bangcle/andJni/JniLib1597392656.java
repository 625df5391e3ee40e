package com.bangcle.andJni;

/**
 * Stand-in for the packer's bridge to the method bodies it hides in native code. Those bodies are
 * not part of this project and are not rebuilt: every call gives a neutral result.
 */
public class JniLib1597392656 {

	public static Object cL( Object... args ){
		return null;
	}

	public static void cV( Object... args ){
	}

	public static boolean cZ( Object... args ){
		return false;
	}

	public static int cI( Object... args ){
		return 0;
	}
}
