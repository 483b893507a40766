/*
 * Mutable row model for the gift picker, including its selection flag.
 */
package app.cylania.videoclass.control.small.gift.adapter

class GiftItemData(
    var code: Int = 10001 ,     //礼物代码
    var name: String = "" ,     //礼物名称
    var num: Int = 0 ,          //礼物价值
    var icon: String = "",      //礼物小图标的图片路径

    var isSelected: Boolean = false
)
