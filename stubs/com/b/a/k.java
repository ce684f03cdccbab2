// Stand-in for com.b.a.k, the ad handle of an unserved, obfuscated ad library: UserInterface only
// keeps it.
package com.b.a;

public class k {
}
