/*
 * Marker type for callbacks kept by CommonService; it declares no members.
 */
package com.common

interface ICommonCallBack
