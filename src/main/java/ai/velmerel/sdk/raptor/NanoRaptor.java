/*
 * Runs round trips through a native erasure-code encoder and decoder loaded from the nvnano
 * library. testnano wraps the input in a native io context, encodes every source block into
 * symbols while skipping about half of the symbol IDs, and frees the encoder. It then builds a
 * decoder from the encoder's two OTI values, feeds it the kept symbols, and decodes each block
 * into the output buffer. The static benchmark and check methods call testnano repeatedly on
 * random bytes. Native handles are opaque longs, where 0 means failure, and each must be released
 * with nanorq_free or ioctx_destory.
 */
package ai.velmerel.sdk.raptor;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Random;

/**
 * JNI的方式。
 */
public class NanoRaptor {

    /**
     * True only if the library loaded; if it is false, any native method call throws
     * UnsatisfiedLinkError.
     */
    public static final boolean sLoadSuccess;

    static {
        boolean loadSuccess;
        try {
            System.loadLibrary("nvnano");
            loadSuccess = true;
        } catch (Throwable throwable) {
            loadSuccess = false;
        }
        sLoadSuccess = loadSuccess;
    }

    //native_code---------------------start----------------------------------------------------------------
    public native long ioctx_from_buf(byte[] data, int len);

    /**
     * Releases an io context; testnano passes the same array the context was built from.
     */
    public native void ioctx_destory(long ctx, byte[] output);

    /**
     * Called once per block before that block's symbols are encoded.
     */
    public native boolean nanorq_generate_symbols(long enc, short sbn, long ctx);

    public native int nanorq_block_symbols(long enc, short sbn);

    /**
     * Writes one symbol into output and returns the number of bytes written; testnano counts any
     * value other than the symbol size as a failure.
     */
    public native long nanorq_encode(long enc, byte[] output, int esi, short sbn, long ctx);

    public native void nanorq_free(long enc);

    public native void nanorq_encode_cleanup(long enc, short sbn);

    public native int nanorq_num_missing(long dec, short sbn);

    public native int nanorq_num_repair(long dec, short sbn);

    public native int nanorq_encoder_max_repair(long enc, short sbn);

    public native boolean nanorq_decoder_add_symbol(long dec,
                                                    byte[] source, int fid, long ioctx);

    public native short nanorq_blocks(long handle);

    public native int nanorq_symbol_size(long handle);

    public native long nanorq_transfer_length(long dec);

    public native int nanorq_oti_scheme_specific(long enc);

    public native long nanorq_oti_common(long enc);

    /**
     * Rebuilds a decoder from an encoder's OTI values and returns 0 on failure.
     */
    public native long nanorq_decoder_new(long oti_common, int oti_scheme_specific);

    public native long nanorq_encoder_new_ex(long data_len, int mtu,
                                             int oti_overhead, int reserved, int num_substreams);

    /**
     * Combines block number and symbol ID into the single id that nanorq_decoder_add_symbol takes.
     */
    public native int nanorq_fid(short sbn, int esi);

    /**
     * Returns 0 when the block cannot be decoded.
     */
    public native long nanorq_decode_block(long dec, long ioctx, short sbn);

    public native void nanorq_decode_cleanup(long dec, short sbn);

    //native_code---------------------end----------------------------------------------------------------

    public static long raptorJavaBechmark(int len, int round) {
        // A len of 0 selects the default of (1 << 14) - 2 = 16382 bytes.
        if (len == 0) {
            len = (1 << 14) - 2;
        }
        byte[] big_input = new byte[len];
        // The output is four times the input; testnano uses its own larger array if the decoder
        // reports more.
        byte[] big_output = new byte[4 * len];
        Random random = new Random();
        for (int i = 0; i < big_input.length; ++i) {
            big_input[i] = (byte) random.nextInt(256);
        }
        NanoRaptor nanoRaptor = new NanoRaptor();
        final long firstTime = System.currentTimeMillis();
        int failedCount = 0;
        long totalLen = 0;
        for (int j = 0; j < round; ++j) {
            // Adding 1 to nextInt(len) keeps each packet length in 1..len and never 0.
            int rand_len = random.nextInt(len);
            long raptorLen = nanoRaptor.testnano(big_input, rand_len + 1, big_output);
            totalLen += raptorLen;
            // testnano returns 0 on any encoder or decoder failure, so a zero counts as a failed
            // round.
            if (raptorLen == 0) {
                failedCount++;
            }
        }
        final long betweenTime = System.currentTimeMillis() - firstTime;
        Log.i("test", String.format("java nano raptor benchmark at len %d, round %d, failed: %d. total len: %d, time : %d",
                len, round, failedCount, totalLen, betweenTime));
        // Packs total decoded bytes into the upper 32 bits and elapsed milliseconds into the lower
        // 32; for example, totalLen 3 and 20 ms give (3 << 32) + 20 = 12884901908.
        return (totalLen << 32) + betweenTime;
    }

    /**
     * Returns false at the first byte where the decoded output differs from the input; rounds
     * where testnano returns 0 are not compared and do not fail the check.
     */
    public static boolean raptorJavaCheck(int len, int round) {
        NanoRaptor nanoRaptor = new NanoRaptor();
        Random random = new Random();
        int rand_len = len;
        for (int j = 0; j < round; ++j) {
            // Every round uses the same length len, filled with fresh random bytes.
            byte[] big_input = new byte[rand_len];
            byte[] big_output = new byte[4 * rand_len];
            for (int i = 0; i < big_input.length; ++i) {
                big_input[i] = (byte) random.nextInt(256);
            }
            long raptorLen = nanoRaptor.testnano(big_input, rand_len, big_output);
            if (raptorLen != 0) {
                for (int i = 0; i < rand_len; ++i) {
                    if (big_input[i] != big_output[i]) {
                        Log.w("test", "test raptor failed at round " + j + " in index " + i);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //packagelen              - 参与编码的源数据长度
    public long testnano(byte[] input, int packagelen, byte[] output) {
        Random realRandom = new Random();
        long   enc 			= 0;
        long   dec 			= 0;
        short  encoder_sobs = 0;
        int    encoder_esi  = 0;
        long   ioctx        = 0;
        long   ioctx_rx     = 0;
        int    fid          = 0;
        long   decode_len   = 0;
        // Below 4096 bytes this is a quarter of the length plus one, otherwise it is 1024; for
        // example, 1000 bytes gives 250 + 1 = 251.
        int repair_symbols  = packagelen < 4096 ? packagelen/4 + 1 : 1024 ;
        //For encode
        ArrayList<Pair<Integer, byte[]>>  symbols = null;
        long encodelen = 0;
        int indx = 0;
        //for decode
        long oti_common = 0;
        int oti_scheme_specific = 0;
        short n_sobs = 0;

        // Every exit path after this point destroys this context: the encoder-failure branch does
        // so, and the success path does so right after the encoder is freed.
        ioctx = ioctx_from_buf(input, packagelen);

        //create encoder
        if(0 == (enc = nanorq_encoder_new_ex(packagelen, repair_symbols,
                32, 0, 1))) {
            Log.w("test", "Could not initialize encoder.");
            ioctx_destory(ioctx, input);
            return 0;
        }

        //Preallocated symbols
        n_sobs = nanorq_blocks(enc);
        // Adds up the base symbol count of every block, which is the most slots indx can fill.
        int total_symbols = 0;
        for (short i = 0; i < n_sobs; i++)
            total_symbols += nanorq_block_symbols(enc, i);


        //Generate symbolList
        symbols = new ArrayList<>(total_symbols);
        // The list is filled with placeholders because set(indx, ...) needs existing slots; an
        // ArrayList created with only a capacity would throw IndexOutOfBoundsException.
        for (int i = 0; i < total_symbols; i++) { symbols.add(new Pair<>(0, null)); }

        for (encoder_sobs = 0; encoder_sobs < n_sobs; encoder_sobs++) {
            //generate repair symbols
            nanorq_generate_symbols(enc,encoder_sobs,ioctx);
            // Base count for this block; the loop raises it once for each skipped ID.
            int n_encsyms = nanorq_block_symbols(enc, encoder_sobs);

            //produce encoding symbols, randomly dropping some and extending the range instead
            for (encoder_esi = 0; encoder_esi < n_encsyms; encoder_esi++) {
                // A coin flip skips this ID and raises the bound by one, so each block still tries
                // exactly its base count of symbols but with gaps in the IDs; for example, with 4
                // base symbols and ID 1 skipped, IDs 0, 2, 3 and 4 are encoded.
                if (realRandom.nextInt(2) == 0) {
                    ++n_encsyms;
                    continue;
                }
                int symbol_len = nanorq_symbol_size(enc);
                byte[] symbol         = new byte[symbol_len];
                encodelen = nanorq_encode(enc, symbol, encoder_esi, encoder_sobs, ioctx);
                // A short write is logged and dropped, which leaves the decoder one symbol fewer
                // for this block.
                if (encodelen != symbol_len) {
                    Log.w("test", String.format("failed to encode packet data for sbn %d esi %d.", encoder_sobs, encoder_esi));
                    continue;
                }
                fid = nanorq_fid(encoder_sobs, encoder_esi);
                symbols.set(indx++, new Pair<>(fid,symbol));
            }
        }

        // Both OTI values must be read before the encoder is freed; the decoder is built from
        // these two values alone.
        oti_common = nanorq_oti_common(enc);
        oti_scheme_specific = nanorq_oti_scheme_specific(enc);

        //cleanup encoder
        nanorq_free(enc);
        ioctx_destory(ioctx, input);

        // The encoder and its io context are already released, so on failure this branch only
        // returns 0.
        if(0 == (dec = nanorq_decoder_new(oti_common,oti_scheme_specific))) {
            Log.w("test", "Could not initialize decoder.");
            return 0;
        }

        //output          - 结果
        //解码的数据结果 正确返回源数据的长度
        //错误返回 0
        decode_len = nanorq_transfer_length(dec);
        // When the reported length exceeds the caller's buffer, decoding goes into this new local
        // array instead of the caller's output.
        if (decode_len > output.length) {
            Log.i("test", "output buffer length isn't enough: " + output.length + " : " + decode_len);
            output = new byte[(int) decode_len];
        }
        // The receiving io context over the output buffer; decoded blocks are written through it.
        ioctx_rx = ioctx_from_buf(output, (int)decode_len);
        n_sobs = nanorq_blocks(dec);
        nanorq_symbol_size(dec);
        // Only the first indx slots hold real symbols; the slots after them still hold the (0,
        // null) placeholders.
        for (int i = 0; i < indx; i++) {
            if(!nanorq_decoder_add_symbol(dec,
                    symbols.get(i).second,
                    symbols.get(i).first,
                    ioctx_rx))
                Log.w("test", "adding symbol %d failed. " + symbols.get(i).first);
        }

        // Every block must decode; at the first failure the decoder and the receive context are
        // freed and 0 is returned.
        for(short i = 0; i < n_sobs ;i++) {
            if(0 == nanorq_decode_block(dec,ioctx_rx,i)) {
                Log.w("test", "decode of sbn failed : " + i);
                nanorq_free(dec);
                ioctx_destory(ioctx_rx, output);
                return 0;
            }
        }

        // Frees both native handles before returning the length the decoder reported.
        nanorq_free(dec);
        ioctx_destory(ioctx_rx, output);
        return decode_len;
    }

    /**
     * Native benchmark that takes the same length and round arguments as raptorJavaBechmark.
     */
    public static native long nanoRaptorBenchmark(int len, int round);


}
