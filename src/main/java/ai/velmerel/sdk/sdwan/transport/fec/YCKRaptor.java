/*
 * Wraps a single NanoRaptor instance for FEC coding. encode copies a buffer into the native
 * encoder and emits, for each block, source and repair symbol packets that carry total size,
 * symbol size, block count, block number and symbol id. decode rebuilds a decoder from the first
 * packet's metadata, feeds it every packet's symbol, then decodes each block into one buffer sized
 * to the transfer length. Once a native decoder or encoder is created, both it and the io context
 * are freed on success and on each failure return.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.raptor.NanoRaptor;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class YCKRaptor {
    public final NanoRaptor nanoRaptor = new NanoRaptor();

    public static final YCKRaptor instance = new YCKRaptor();

    public static YCKRaptor getInstance() {
        return instance;
    }

    public ByteBuffer decode(List<YCKRaptorPacket> packets) {
        if (packets == null || packets.isEmpty()) {
            NeuLog.wTag("YCKRaptor", "no packets to decode");
            return null;
        }

        YCKRaptorPacket sample = packets.get(0);

        // Shift binds looser than minus, so this is ((blockNum - 1) << 24) + 1; one block gives 1,
        // two blocks give 16777217.
        int nanoRaptorCapacity = (sample.blockNum - 1 << 24) + 1;
        // Packs symbolSize - 1 with the low 24 bits of totalSize shifted up 24 bits, e.g.
        // 1024-byte symbols and 5000 bytes give 1023 + (5000 << 24).
        long nanoRaptorEncCapacity = sample.symbolSize - 1 + ((long) (sample.totalSize & 0x00FFFFFF) << 24);

        long decoder = nanoRaptor.nanorq_decoder_new(nanoRaptorEncCapacity, nanoRaptorCapacity);

        if (decoder == 0L) {
            NeuLog.eTag("YCKRaptor", "Could not initialize nano raptor decoder!");
            return null;
        }

        // The output array is sized from the decoder's own transfer length, and the returned
        // buffer wraps exactly that many bytes.
        int transLen = (int) nanoRaptor.nanorq_transfer_length(decoder);
        byte[] buff = new byte[transLen];
        long io = nanoRaptor.ioctx_from_buf(buff, transLen);

        for (YCKRaptorPacket packet : packets) {
            if (packet.data == null) {
                NeuLog.wTag("YCKRaptor", "packet.data is null,");
                continue;
            }
            byte[] packetBuf = new byte[packet.data.remaining()];
            // Copying through a slice leaves packet.data's position unchanged, so the packet can
            // be read again.
            packet.data.slice().get(packetBuf);

            nanoRaptor.nanorq_symbol_size(decoder);

            int fid = nanoRaptor.nanorq_fid(packet.sbn, packet.getEsi());
            boolean  res = nanoRaptor.nanorq_decoder_add_symbol(decoder,
                    packetBuf, fid, io);
            if (!res) {
                NeuLog.iTag("YCKRaptor", "couldn't add the symbol %d to the decoder. Can ignore if we finally decoded it", fid);
            }
        }

        // Every block must decode; the first failure frees both native handles and yields null.
        int blocks = nanoRaptor.nanorq_blocks(decoder);
        for (short b = 0; b < blocks; ++b) {
            long decoded = nanoRaptor.nanorq_decode_block(decoder, io, b);
            if (decoded == 0L) {
                NeuLog.eTag("YCKRaptor", "Couldn't decode block:%d", b);
                nanoRaptor.nanorq_free(decoder);
                nanoRaptor.ioctx_destory(io, buff);
                return null;
            }
        }

        nanoRaptor.nanorq_free(decoder);
        nanoRaptor.ioctx_destory(io, buff);
        return ByteBuffer.wrap(buff, 0, transLen);
    }

    public List<YCKRaptorPacket> encode(ByteBuffer buf, int symbolSize, int redundancy) {
        List<YCKRaptorPacket> packets = new ArrayList<>();
        int dataSize = buf.remaining();
        byte[] data = new byte[dataSize];
        // Copies through a slice so the caller's buffer position does not move.
        buf.slice().get(data);

        long rptInfo = nanoRaptor.nanorq_encoder_new_ex(dataSize, symbolSize, 32, 0, 1);

        if (rptInfo == 0) {
            NeuLog.eTag("YCKRaptor", "failed to create new nano raptor encoder");
            return null;
        }

        long rptIO = nanoRaptor.ioctx_from_buf(data, dataSize);
        short blockNum = nanoRaptor.nanorq_blocks(rptInfo);
        for (short i = 0; i < blockNum; ++i) {
            int symNum = nanoRaptor.nanorq_block_symbols(rptInfo, i);

            int repair = 0;
            // Repair symbols per block: below 5 it is symNum/10+1, so 10 symbols get 2; below 10
            // it is symNum/5+1, so 10 symbols get 3, and 4 symbols get 2 instead of 1.
            if (redundancy < 5) {
                repair = symNum / 10 + 1;
            } else if (redundancy < 10) {
                repair = symNum / 5 + 1;
                if (symNum == 4) {
                    repair = 2;
                }
            } else {
                // Capping at 90 keeps the divisor 100 - redundancy positive; the capped value also
                // holds for later blocks.
                if (redundancy > 90) {
                    redundancy = 90;
                }
                // Repair is computed in tenths and rounded: at redundancy 20 with 10 symbols,
                // 10*10*20/80 = 25, (25+5)/10 = 3, plus 2 gives 5.
                repair = symNum * 10 * redundancy / (100 - redundancy);
                repair = (repair + 5) / 10;
                if (symNum == 2) {
                    ++repair;
                } else {
                    repair += 2;
                }
            }

            // Symbol ids run from 0 to symNum + repair - 1, and each packet gets its own
            // symbolSize array.
            for (short a = 0; a < symNum + repair; ++a) {
                YCKRaptorPacket packet = new YCKRaptorPacket();
                packet.totalSize = dataSize;
                packet.symbolSize = symbolSize;
                packet.blockNum = blockNum;
                packet.sbn = i;
                packet.setEsi(a);

                byte[] sbuff = new byte[symbolSize];
                packet.data = ByteBuffer.wrap(sbuff);
                long res = nanoRaptor.nanorq_encode(rptInfo, sbuff,
                        a, i, rptIO);

                if (res == 0L) {
                    NeuLog.eTag("YCKRaptor", "Error in getting source symbol %d in block %d", a, i);
                    nanoRaptor.nanorq_free(rptInfo);
                    nanoRaptor.ioctx_destory(rptIO, data);
                    return null;
                }
                packets.add(packet);
            }
        }

        nanoRaptor.nanorq_free(rptInfo);
        nanoRaptor.ioctx_destory(rptIO, data);
        return packets;
    }
}
