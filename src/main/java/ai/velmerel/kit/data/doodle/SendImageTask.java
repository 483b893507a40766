/*
 * Callable that sends a DoodleBitmap's image data as command 113 to the peer that asked for it. It
 * looks up the bitmap in ImageProvider and compresses it when possible. The encoded bytes go into
 * the supplied command along with the item's id, owner and server time. It returns 1 when the
 * command is sent and 0 when the image is unavailable or too small.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public final class SendImageTask
    implements Callable {
  public final YCKCommondParse parser;
  public final DoodleBitmap doodleBitmap;
  public final WhiteboardCommand command;
  public final WhiteboardCommand replyCommand;

  public SendImageTask(
      YCKCommondParse parser,
      DoodleBitmap doodleBitmap,
      WhiteboardCommand command,
      WhiteboardCommand replyCommand) {
    this.parser = parser;
    this.doodleBitmap = doodleBitmap;
    this.command = command;
    this.replyCommand = replyCommand;
  }

  @Override
  public final Object call() {
    String extract = doodleBitmap.getExtract();
    Bitmap bitmap = ImageProvider.getInstance().load(extract);
    Integer ret = 0;
    // A null or recycled result is loaded once more only if the provider still holds the key.
    // Otherwise the task ends with 0 and nothing is sent.
    if (bitmap == null || bitmap.isRecycled()) {
      if (ImageProvider.getInstance().contains(extract)) {
        bitmap = ImageProvider.getInstance().load(extract);
      } else {
        DoodleLog.wTag(parser.doodleView.getDoodleTag(), "图片尚未加载或已被释放%s", extract);
        return ret;
      }
    }
    Bitmap compressBitmap = ImageUtils.compress(bitmap);
    ByteBuffer buffer;
    // The compressed bitmap is used when it is usable, and it is recycled only after its bytes
    // have been encoded. Otherwise the original bitmap is encoded.
    if (compressBitmap != null && !ImageUtils.isEmptyBitmap(compressBitmap)) {
      byte[] bytes = ImageUtils.bitmap2Bytes(compressBitmap);
      buffer = ByteBuffer.wrap(bytes);
      compressBitmap.recycle();
    } else {
      byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
      buffer = ByteBuffer.wrap(bytes);
    }
    // Fewer than 10 encoded bytes counts as a load failure, so nothing is sent and the task
    // returns 0.
    if (buffer.remaining() < 10) {
      DoodleLog.wTag(parser.doodleView.getDoodleTag(), "图片加载错误,不返回相应的图片了");
    } else {
      this.command.setCommand(113);
      this.command.setEid(doodleBitmap.getId());
      this.command.setEuid(doodleBitmap.getBelongId());
      this.command.setData(buffer);
      this.command.setTimestamp(DoodleManager.instance().getServerTime());
      // The reply goes only to the sender of the request command.
      this.parser.doodleView.sendCommand(command, this.replyCommand.getFrom());
      DoodleLog.iTag(this.parser.doodleView.getDoodleTag(), "发送图片数据->" + this.doodleBitmap);
      ret = 1;
    }
    return ret;
  }
}
