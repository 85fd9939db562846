// Stand-in for LitePal's LitePalSupport (org.litepal.crud), not served by the registry: the base class of the app's
// models; no caller saves or loads through it, so it has no members.
package org.litepal.crud;

/**
 * Lacks the save, delete and query methods LitePal's class has.
 */
public class LitePalSupport {
}
