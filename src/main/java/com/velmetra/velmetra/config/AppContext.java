package com.velmetra.velmetra.config;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * BlockCanary settings: a main-thread stall longer than the threshold is recorded as a block.
 */
public class AppContext extends BlockCanaryContext {

    @Override
    public int provideBlockThreshold() {
        // Threshold in milliseconds.
        return 500;
    }
}
