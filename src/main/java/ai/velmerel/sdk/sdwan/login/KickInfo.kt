/*
 * Empty class with no members, so its instances carry no data beyond their type.
 */
package ai.velmerel.sdk.sdwan.login

class KickInfo
