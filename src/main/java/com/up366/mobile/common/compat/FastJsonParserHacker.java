package com.up366.mobile.common.compat;

import com.alibaba.fastjson.parser.ParserConfig;

/**
 * fastjson's generated (ASM) deserializers fail on some Android VMs; this makes fastjson parse by
 * reflection instead.
 */
public class FastJsonParserHacker {

    public static void hack() {
        ParserConfig.getGlobalInstance().setAsmEnable(false);
    }
}
