/*
 * Empty configuration base type; AbstractPluginManager keeps one in its protected pluginConfig
 * field.
 */
package org.evlazo.dorteza;

public class AbstractPluginConfig {
}
