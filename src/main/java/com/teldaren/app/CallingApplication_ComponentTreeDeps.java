/*
 * Declares an empty final class that has no members and no behaviour.
 */
package com.teldaren.app;

public final class CallingApplication_ComponentTreeDeps {
}
