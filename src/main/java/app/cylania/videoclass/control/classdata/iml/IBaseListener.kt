package app.cylania.videoclass.control.classdata.iml

/**
 * description ： classData 数据基类接口
 */
interface IBaseListener
