/*
 * Result type with no fields or methods, so an instance carries no data.
 */
package com.zendarel.migulive.bean;

public class ModifyChannelResult {
}
