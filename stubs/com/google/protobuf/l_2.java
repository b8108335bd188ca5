// Stand-in: the remote stream token type, whose name no package serves. No member is called on it.
package com.google.protobuf;

/** An opaque stream token. */
public class l_2 {
}
