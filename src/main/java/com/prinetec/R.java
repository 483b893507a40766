package com.prinetec;

public final class R {
}
