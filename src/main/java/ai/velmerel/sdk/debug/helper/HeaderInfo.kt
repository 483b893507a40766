package ai.velmerel.sdk.debug.helper

import ai.velmerel.sdk.utils.ByteOutputStream
import ai.velmerel.sdk.utils.RecycleStringBuilder

class HeaderInfo {

    var appPrintCnt = 0         //APP打印日志总条数
    var appWarningCnt = 0       //APP 警告日志条数
    var appErrorCnt = 0         //APP 错误日志条数
    var appLogSize = 0L         //APP 日志总大小

    var sdkPrintCnt = 0         //SDK打印日志总条数
    var sdkWarningCnt = 0       //SDK 警告日志条数
    var sdkErrorCnt = 0         //SDK 错误日志条数
    var sdkLogSize = 0L         //SDK 日志总大小

    var totalPrintCnt = 0       //日志总打印条数，APP + SDK
    var totalWriteCnt = 0       //日志总保存条数，APP + SDK
    var totalLogSize = 0L       //日志总大小

    var foundExceptionCnt = 0   //日志异常总条数

    var startTime = 0L          //统计起始时间
    var endTime = 0L            //统计结束时间
    var runTime = 0L            //统计时间，将从 startTime 到 endTime 这一刻的时间差统计到这个统计量

    /**
     * Writes a fixed 99-byte record: a marker byte 50..64 before each field, with 9 ints of 4
     * bytes and 6 longs of 8 bytes.
     */
    fun generateHeaderInfo(stream: ByteOutputStream) {
        // Byte count of the fields that follow: 15 markers + 9 × 4 + 6 × 8 = 99. Adding, removing
        // or resizing a field must change this number.
        stream.writeShort(99)     //总长度

        stream.write(50)
        stream.writeInt(appPrintCnt)//APP打印日志总条数
        stream.write(51)
        stream.writeInt(appWarningCnt) //APP 警告日志条数
        stream.write(52)
        stream.writeInt(appErrorCnt)//APP 错误日志条数
        stream.write(53)
        stream.writeLong(appLogSize)     //APP 日志总大小

        stream.write(54)
        stream.writeInt(sdkPrintCnt)//SDK打印日志总条数
        stream.write(55)
        stream.writeInt(sdkWarningCnt)//SDK 警告日志条数
        stream.write(56)
        stream.writeInt(sdkErrorCnt)//SDK 错误日志条数
        stream.write(57)
        stream.writeLong(sdkLogSize)//SDK 日志总大小

        stream.write(58)
        stream.writeInt(totalPrintCnt)//日志总打印条数，APP + SDK
        stream.write(59)
        stream.writeInt(totalWriteCnt)  //日志总保存条数，APP + SDK
        stream.write(60)
        stream.writeLong(totalLogSize)  //日志总大小

        stream.write(61)
        stream.writeInt(foundExceptionCnt)  //日志异常总条数

        stream.write(62)
        stream.writeLong(startTime)         //统计起始时间
        stream.write(63)
        stream.writeLong(endTime)           //统计结束时间
        stream.write(64)
        stream.writeLong(runTime)           //统计时间，将从 startTime 到 endTime 这一刻的时间差统计到这个统计量
    }

    /**
     * 根据统计信息生成统计信息 String
     * @return 返回statistics info 信息
     */
    fun generateHeaderInfoV2(): String {
        val sb = RecycleStringBuilder.obtain()
        // Returns an empty string unless some SDK log was counted, so a period with only APP logs
        // gives no logDetail line.
        if (sdkPrintCnt != 0 && totalPrintCnt != 0) {
            // runTime here is computed as endTime - startTime, not read from the runTime field, so
            // it is correct even when runTime was never set.
            sb.append("logDetail\t\t: {").append("\"appPrintCnt\":").append(appPrintCnt).append(",") //APP 打印日志条数
                    .append("\"appWarningCnt\":").append(appWarningCnt).append(",") //APP 警告日志条数
                    .append("\"appErrorCnt\":").append(appErrorCnt).append(",")
                    .append("\"appLogSize\":").append(appLogSize).append(",") //APP日志大小
                    .append("\"sdkPrintCnt\":").append(sdkPrintCnt).append(",") //SDK打印日志总条数
                    .append("\"sdkWarningCnt\":").append(sdkWarningCnt).append(",") // SDK 警告日志条数
                    .append("\"sdkErrorCnt\":").append(sdkErrorCnt).append(",")
                    .append("\"sdkLogSize\":").append(sdkLogSize).append(",")
                    .append("\"totalPrintCnt\":").append(totalPrintCnt).append(",") //日志总打印条数，APP + SDK
                    .append("\"totalWriteCnt\":").append(totalWriteCnt).append(",") //日志总保存条数， APP + SDK
                    .append("\"totalLogSize\":").append(totalLogSize).append(",") // 日志总大小
                    .append("\"foundExceptionCnt\":").append(foundExceptionCnt).append(",") // 日志异常总条数
                    .append("\"startTime\":").append(startTime).append(",") // 统计起始时间
                    .append("\"endTime\":").append(endTime).append(",") // 统计结束时间
                    .append("\"runTime\":").append(endTime - startTime) // 统计时间，从  startTime 到 endTime 之间的时间差
                    .append("}\n")
        }
        // The text must be copied out before recycle, because the builder goes back to its pool.
        val res = sb.toString()
        sb.recycle()
        return res
    }

    /**
     * This also zeroes startTime, so callers must set a new start time after calling it.
     */
    fun reset() {
        appPrintCnt = 0
        appWarningCnt = 0
        appErrorCnt = 0
        appLogSize = 0L

        sdkPrintCnt = 0
        sdkWarningCnt = 0
        sdkErrorCnt = 0
        sdkLogSize = 0L
        totalPrintCnt = 0
        totalWriteCnt = 0
        totalLogSize = 0L
        foundExceptionCnt = 0
        startTime = 0L
        endTime = 0L
        runTime = 0L
    }
}
