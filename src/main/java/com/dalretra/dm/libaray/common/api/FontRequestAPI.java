/*
 * Declares an empty request interface with no methods.
 */
package com.dalretra.dm.libaray.common.api;

public interface FontRequestAPI {
}
