/*
 * Empty type with no methods.
 */
package com.ea.utility;

public interface LoadRequest {

}
