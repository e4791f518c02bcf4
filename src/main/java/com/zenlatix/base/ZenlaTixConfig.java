package com.zenlatix.base;

/**
 * The SDK's start settings, read from assets/ZenlaTixConfig.json.
 */
public class ZenlaTixConfig {
    public String gameName;
    /** Host of the game server, which answers https://gameUrl/api/init and /api/log. */
    public String gameUrl;
    public String adUrl;
    public boolean debug;
    public String androidRychannel;
    public String adtag;
}
