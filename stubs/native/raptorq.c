/* Stand-in for RaptorQ (RFC 6330), the FEC code behind nvnano (NanoRaptor). No served package
 * does it here (Debian's liblcrq aborts on symbol sizes the video path uses). This one is
 * systematic like RaptorQ: source symbol j of a block is the data itself, and repair symbol K+j
 * is a copy of source symbol j mod K (a repetition code), so a lost source symbol is recovered
 * from its repair copy. The blocks follow RFC 6330's partition, the symbols do not: it only
 * talks to itself. */
#include <stdlib.h>
#include <string.h>
#include "raptorq.h"

#define MAX_K 56403   /* most source symbols in one block (RFC 6330) */
#define MAX_Z 256     /* the packet header holds Z-1 in one byte */
#define MAX_ESI 65536 /* and the ESI in two */

struct rq {
    uint64_t F;
    int T, Z, KL, KS, ZL;      /* ZL blocks of KL symbols, then Z-ZL of KS */
    uint8_t *seen;             /* per source symbol of the object: received */
    int *repairs;              /* per block: repair symbols received */
};

rq *rq_new(uint64_t F, int T, int Z) {
    if (F == 0 || T <= 0 || Z < 0 || Z > MAX_Z) return NULL;
    uint64_t Kt = (F + T - 1) / T;
    if (Z == 0) Z = (int)((Kt + MAX_K - 1) / MAX_K);
    if (Z > MAX_Z || (uint64_t)Z > Kt || (Kt + Z - 1) / Z > MAX_K) return NULL;
    rq *q = calloc(1, sizeof *q);
    if (!q || !(q->seen = calloc(Kt, 1)) || !(q->repairs = calloc(Z, sizeof *q->repairs))) {
        if (q) free(q->seen);
        free(q);
        return NULL;
    }
    q->F = F;
    q->T = T;
    q->Z = Z;
    q->KL = (int)((Kt + Z - 1) / Z);
    q->KS = (int)(Kt / Z);
    q->ZL = (int)(Kt - (uint64_t)q->KS * Z);
    return q;
}

void rq_free(rq *q) {
    if (!q) return;
    free(q->seen);
    free(q->repairs);
    free(q);
}

uint64_t rq_length(const rq *q) { return q->F; }
int rq_symbol_size(const rq *q) { return q->T; }
int rq_blocks(const rq *q) { return q->Z; }

int rq_source_symbols(const rq *q, int sbn) {
    return sbn < 0 || sbn >= q->Z ? 0 : sbn < q->ZL ? q->KL : q->KS;
}

/* index of the block's first source symbol in the object */
static uint64_t first_symbol(const rq *q, int sbn) {
    return sbn <= q->ZL ? (uint64_t)sbn * q->KL : (uint64_t)q->ZL * q->KL + (uint64_t)(sbn - q->ZL) * q->KS;
}

/* the object's source symbol that esi carries, or -1 */
static int64_t source_of(const rq *q, int sbn, uint32_t esi) {
    int K = rq_source_symbols(q, sbn);
    if (!K || esi >= MAX_ESI) return -1;
    return (int64_t)(first_symbol(q, sbn) + esi % K);
}

int rq_encode(const rq *q, const uint8_t *data, size_t len, int sbn, uint32_t esi, uint8_t *out) {
    int64_t s = source_of(q, sbn, esi);
    if (s < 0) return 0;
    uint64_t off = (uint64_t)s * q->T, end = off + q->T;
    if (end > q->F) end = q->F;
    if (end > len) end = len;
    size_t n = off < end ? (size_t)(end - off) : 0;
    if (n) memcpy(out, data + off, n);
    memset(out + n, 0, q->T - n);
    return q->T;
}

int rq_add(rq *q, uint8_t *data, size_t len, int sbn, uint32_t esi, const uint8_t *sym) {
    int64_t s = source_of(q, sbn, esi);
    if (s < 0 || q->seen[s]) return 0;
    uint64_t off = (uint64_t)s * q->T, end = off + q->T;
    if (end > q->F) end = q->F;
    if (end > len) return 0;
    memcpy(data + off, sym, (size_t)(end - off));
    q->seen[s] = 1;
    if (esi >= (uint32_t)rq_source_symbols(q, sbn)) q->repairs[sbn]++;
    return 1;
}

int rq_missing(const rq *q, int sbn) {
    int K = rq_source_symbols(q, sbn), missing = 0;
    uint64_t first = first_symbol(q, sbn);
    for (int i = 0; i < K; i++) missing += !q->seen[first + i];
    return missing;
}

int rq_repairs(const rq *q, int sbn) { return sbn < 0 || sbn >= q->Z ? 0 : q->repairs[sbn]; }

int rq_max_repair(const rq *q, int sbn) {
    int K = rq_source_symbols(q, sbn);
    return K ? MAX_ESI - K : 0;
}
