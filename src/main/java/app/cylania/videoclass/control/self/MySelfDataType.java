/*
 * Values a SelfDataEvent carries to mark which kind of data it refers to.
 */
package app.cylania.videoclass.control.self;

import androidx.annotation.Keep;

@Keep
public enum  MySelfDataType {
    MIC,CAMREA,SPEAKER,MIR,FORTH_OR_BACK, LOCK_MODE
}
