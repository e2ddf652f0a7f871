package com.nornelio.wordsbase.app;

/**
 * Holds 124 public static String fields, entry001 through entry124, declared in order on
 * consecutive lines with no methods, constructor logic or grouping. The class is never
 * instantiated for its data: every member is static, so callers read values through the class
 * name. No field is final, so each one is assigned once when the class is initialized, and any
 * later assignment from elsewhere replaces the value seen by every reader from then on. Each
 * literal is stored exactly as written, with no separators or whitespace inside, so one wrong
 * character changes that entry's value.
 */
public class StringTable {
    /**
     * The three-digit, zero-padded suffix keeps the names in the same order when sorted as text
     * and when read top to bottom. A new entry should keep that width, for example entry125, so
     * this ordering still holds. Because the fields are not final, the literals are not
     * compile-time constants for other classes. Callers therefore read the current field value at
     * run time rather than a copy fixed when they were compiled.
     */
    public static String entry001 = "CG8oPGVQaM+MrRqIoXS5Uj62Li+vs7gRMqwktOkqLC+l/RaPkcipOjBIslUf5XCRXUMXW2fgrQjHhhvjpctY5iAsXrjQIDAQAB";
    /**
     * Several entries, this one included, begin with the same long run of characters, while
     * others, such as entry001, end with a shared run instead. Each field is still a separate
     * literal. Editing the shared text in one entry leaves every other entry unchanged.
     */
    public static String entry002 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqYBotZtCeL3cYsFuziQyISXQ7zWhY9iantk9KUSGEJdFePjnbr3rGX";
    public static String entry003 = "4GvEgX/hckwWJuHwDPq+K7Wd1/np/BANoC15VbUP2xmN23KGCxvkeWgMqOdZd4IRkuki59/vdtsNaA0HkRDIJ5JIu3qwIDAQAB";
    public static String entry004 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg7BhiH7k3hh5QolyRnEb/D7+NXDsy7EsFL6XaDkQOjjLYaO3LpD38S";
    public static String entry005 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA357ajKKJRmN7wnBglo/TsxJ4YUh1lEtOk8LHZA7suFnNPb7fLL6oiy";
    public static String entry006 = "mE2dm/0qkiEVVscGAXUgfUQ00W1W8pQUGQFDOG2RWKXIfj+t72h8iUcBjfILoQYHmSBQrs1yt5RhDU6t6YSnvMi0v8EJNHY7N6";
    public static String entry007 = "espi6VfDVwarFTyji0V2DjkwnY7vy17VSbJcjokHG8wusuXQ59D9URmy8MwI9538L4cvENLCOMqOzeKGlPCaHJjKJ2EQIDAQAB";
    public static String entry008 = "XDM80NCwOyY0wXb3wROVPeogbOMuVQDpZ1F3RptbjcqqIfNwirNP9YIHo4TFOXV6CO0wbMlr6eeY6GNXK4UHxFjPzEh5N88HyS";
    public static String entry009 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApSK1aSQcUg+j3QyGTDo38TO4Nuhouj09bb6h4Lzr5DNQh+qF24m0wg";
    public static String entry010 = "0VZQHyGsJOjLFHs9AyHj/NqdXaj10YzfIvfMfZo7HuWVAiGvs54IINHaxfgb1sQcol6hCyJocYkZlXBNor3jVBAwyw+OXl4g6R";
    public static String entry011 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiqNjPdO2rJESwuA/Kk8tXgVYL1D9nl/hDpGMU2/S3TmNPfhsD6ThCu";
    public static String entry012 = "63Jswu/3EMTnypyiuO0N5W9EPH0XdhPPGoi/aqxDH6DEJtQ4fE06PC0jhm+5y/OgYUtgJj4OPkbZemPph7t2XEqa9fswIDAQAB";
    public static String entry013 = "KvUedSuY/9inqNawYmAvE1j2mUDVOgGyjCe5ptimkJcdSzEjTcC+lbqf70eWBgpZ4JpSgnBV0Mhc9hw5jVgomJyVDCozjasEfj";
    public static String entry014 = "IEUzxugIcON0Ge4PRK1DrFz88OnEay4/oRozOX/8nXUhRcRIfnZevwo2b7f+p1vT+EdPjeEC0eWkkGW0+gXL7YqkCmhwIDAQAB";
    public static String entry015 = "VWtZKZxcGlXBSqH+VY1LdxQOCZHsD+YpgdRnlCkbx3Y7QITztJDz3u1THhZ4OdXnMOJ+/cV1RA0KS+U9EihnrjOHMvMQIDAQAB";
    public static String entry016 = "hQGGk9bcmGc9zUh6yQr6PcP5YRWrze62fJQJEnSWDM2So5w5WO9eI5amslzhRY1zPGLdWArX8k+gqYyR9V3Fuel9Auu5PSsIrR";
    public static String entry017 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiiSZyb8gPhHYv9CP5Gl6X1c1DD9I9uA2H+XqDhhvDnuZ8blLoORs/0";
    public static String entry018 = "Bd4XSxh+mQPj6coz3vXF+nTP8Oc4HdMSwdwZJYIMMalgCMt/SPzm41Gn7z95JcVdUQ3WrZvxM1MEvwpFnSHM9Ad/BsZbahg/5B";
    public static String entry019 = "kPVuvInGFpyM8U3kL/VPffgtCuBHM6C3odL98C8q6sAWyTfCWaYpUrZYGmzIGXGg/ff96P+EfD7BiWU+KYKjBeJ3LhKcyemEOZ";
    public static String entry020 = "LWwzypg/SCNWIo2gdvqVk5Ni0OA2aAjgQhTLJvnTs4mpai89Zn4WxYIrK8RaaDm0quZONswq+sSlwBctCdyVu1SSfFpwIDAQAB";
    public static String entry021 = "7PHxmewpRxxMVqKN2/+aBrHPS0D9phSuT0z1aK/KhpTAbiOH5qLsEtVLs7zHQc9uLs2KkJJACcCuBZkj5mtheA2FY4hv1Eh7ew";
    public static String entry022 = "cg2gRhWnI5V5RgKBIIG1NPr42WewGC00EYsynIj7ETGZ+xtGTVY33vThc840HUd6+wAw17D1Pn5D9IGmX3qYfbKaGEJwIDAQAB";
    public static String entry023 = "vHqJOaRohYVAIbXmAA7KBrTdhZ8qj4db0olsQLhYy2RiXbdv9eN87HPXXlx58PFEvP6l17gREKBcvJIlS1N+weAqWRHwIDAQAB";
    public static String entry024 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoFEfLuSZZsGSjKF1xP0JWmAMFtA8bzINKGGdZ08nA45y67WilcmgW7";
    public static String entry025 = "kZBRGs7ZXZxxx8yIdGVvOi7EvKYTKRXziPsCPShPIzp/5hQMIBUFsZMQW3/WzR78J7C6zmTmvcOlVYs014UyPBLAMU5TeFR12w";
    public static String entry026 = "ei8IrIMjYcIkD1g//av0ouT7P6FbHgIVwY/KHczgtA89JEPAN2/6WBGsV7Veq+/PDGjIlNViErzEzcny3Xtnos+cPH9wIDAQAB";
    public static String entry027 = "BW5HCZ6D+nj1HaN/JppAHGa8t2zq9Msc4oraKSYFDZ2LY4xzWGm8zGdu/GBLK1o8LV8+SwLZiDbElqffpLM+N3r1wz9Gznarnl";
    public static String entry028 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhlh8N0bJBhxP0RtrimdlBZSouamyaMJ7rAakH/6RsZtlALKWtBqmju";
    public static String entry029 = "hLDgHGuOeTNxKoAlZnzfpo4sWdpPwhPlYNYD97mdh8+4t5I5pXvm3KLmQxaUTBJ0bgkZXUmFrjoJsFyD+0BuXUBNU39wIDAQAB";
    public static String entry030 = "7s4n51l+hU9KfhA7ibrYvEX8/OD2ibg/EaCAxJc80rSz5CxLLHjqgc1BiEtNr616BYn1+CUJOtlMsUJnl1XMsI0tW5p5Fxe0KE";
    public static String entry031 = "stbE37jbdwDGYJWI1Hh1F3w+elLUgPlg+XYrKzp9v55QtwbEc2oK0R/EgaGAU4NBldyzjVimaQLfogGO5T7CgYvT0EnfRogYA4";
    public static String entry032 = "gUOnwZTB8dqj+T3nfCnR2/hliT4OkBCo0pc7J3DoPV6fY4d8z2qsW9BcWhK3HBV8IEhwKAiftWnr1YBfOa1ZSBk1JHwQIDAQAB";
    public static String entry033 = "6KoSjy20qyfclib0brzIeXi1Yjjfhj8EzTY8h/Th0lKzM2K1nqlH9NDD5Bp2g6XsPNCKnaTIfpJUNO1vz66eUC6S4PnhFkfRMY";
    public static String entry034 = "iRe2x2ipIPZ4xmfZiP8WdZimsVlcehixkoX6mrBLViY2pKKeN8nKnkiwV9cli61gsrshkyUddQ9W8Do4SxNZQMPgmCowIDAQAB";
    public static String entry035 = "NM1MyTOp9M6mHCGrDqTJ+vaEDQ6jHuPqd+yDiG+Hn0p4iqQOJMk9TzvrAWuAd0kp2zSWIvEaTFC7NMtBBBAgVVqloqred41ED4";
    public static String entry036 = "9WJXLTgf2WDQVN+ulBR08UVzg5J4j/7tYZZoS898oWsYgaCtbzBRDYjtglWYmIXhe8+XQMnn4XoVPDEQMKJ/31lnOtA3fFbFXO";
    public static String entry037 = "XdYw/UZNJnwPNoMqn9Phn1Ydu3E4N726VsYsm6fkssHttQ1YwdCqZ6fu576jd427R3JL2ZigSQPwm23qirf0rIeneMwq7RKUHo";
    public static String entry038 = "vWPhl9sTdAP9RJXrmW2NoaQ5FwsUh2tjlMcir876tU7ZeYA/JBmkIubn89zR/MeKi6lHuSiOrD1JBmb6VhAOL5WEqpCYiXErQD";
    public static String entry039 = "Kxg9nRRoxWYHLJ2BsZdKhFJroPJUxPJYt9cjH6API+IG8yAk3iGCHPBEVNJCk++kwGSncY2sdOi/ivPsnzwT1OOUR+MwIDAQAB";
    public static String entry040 = "COzzWJtBVQPYgoEkkSzhbYDomPGX2EChF1Hi5hC7brGhaNiDL2l0gSsDnYsEhXv7wAvIsgLKRYsZFf3nU5dcGSexVHqvnsgbID";
    public static String entry041 = "5L3tIru5E2BKN1KqBiiLKMwvWQf+bOSDObWW0B5UMxwVN0X1KbFmAwk4eADKGX7+LjTPQMhILQADyQL9g7gMcaCwhTuTi/xIwe";
    public static String entry042 = "ZvS5J7rmAqMvEcDJjq3k5cfQUjBQsGXs6pOXCUKcYIAgYvtgTrpTsyT+C9QS7obbvpOPEH5vtjiCQZsFdsHMwEFbsf8QIDAQAB";
    public static String entry043 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlM9U5ihaUVdcgs+SS0uL5GdQr7dbluSdt6F/LXDDY81g0njIhwRVqE";
    public static String entry044 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlhzqaLRWMxZC4WYfDTb8FERKXNndpDJmsVKRe6CtkagwgkO1tBLTxb";
    public static String entry045 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoEnekoGSrvexml1MmOrdUKxcIe3ZqCZPHV6/M4mAAHFM8snP/vPN2I";
    public static String entry046 = "bDqnLsWsU2jBcKrb3916Iq6TMWRmFABo63HwfRKXr8x2nwh6o3na3Zx5bW8csGYJrZ4++X+qxmqSzZWF46vMDRrm8VOEroWEMC";
    public static String entry047 = "otL+PoYAzsFqQtwl0WlvUD6g0Qk2QlzPGw4IeDyhGU11lCqfCoAg1KykZBuCa3/gVevBh0jR3km4jAchwPYSZxh/rdTQIDAQAB";
    public static String entry048 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3xExQ+74a0MbwMZ5eQADOLTzhJ+1CP0Y7BbJHG0ci7a8/OKfY90Dgh";
    public static String entry049 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkn2LoDOiovysYXsiWrRfZo+Nnr6QB/tixz7IyfRIzhGblERt1B8a3e";
    public static String entry050 = "QVo8XSUz03BDn0QJ2gAHzVK8kkwls4sKJXz4CUbqdbl9AvdsmD4k92K3t/CRRMqaRD9Sue7RxdPjsyjhUFUruuyftSEBBn9dDv";
    public static String entry051 = "HrO3OL88ShO4Dh7FwE3wdk6nkZKurAyBjWbFApKQzVht1LUJd8DV9cVcm7U17ppEngdP16II9nsJNz0HSVVoEe08y8meT3uns2";
    public static String entry052 = "CbbbkF+xufDhl5ViEbS2cQCWl2Dlox0MbCIPVuDthQJT0QFFtfAljmZaTuxnQ/6cQgPKkHyYwFpOz+JNnyHPBfiLulaisEbkfU";
    public static String entry053 = "S+JNOlDEgizMYSGX43mEvfbnz9iD5T5kID2FEdAlpGXONRA3zNFa2fzmHm9gxrCtH6rvl3BBa/V6wOYxo/iQyIZxsvf6fh0jar";
    public static String entry054 = "LEC1I3TS342GTT+UG/6ncMsWwxu5k1ikoeRShWKVVegRGMfQwmk7IF7r2qX58c9kbROYHjDoU6F/pWApjchUCwOvkl9wIDAQAB";
    public static String entry055 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqSf2Kn+Cy7l0V64N33CKRdCzmmWxy23xASM3iBNEK/QCHgTsYVRSqw";
    public static String entry056 = "Zx5c9YpR1P0kDu/cFclL5PCAJ3cD3RLNWfAxxAX5cztqEWRKHnsrG8LMKQUhrs8vqNLbdbWTKypfL3tadXNhxFGQVxwwIDAQAB";
    public static String entry057 = "8UwVKRLZ55OcYYjPFxJgSjNpVPRWdnx3evsg/7mxxJ6ZA7lNU+Xp+cl+/HpODc6e4yapHAh9fgaJCoHzG6AZYl6R1POG+IObpJ";
    public static String entry058 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtyEOcqFIGzLue0/W22hnGu7PUjOCR24siorK8rG4QzEB3Iw/9qmrHc";
    public static String entry059 = "ECodqhXggMYuva6EXnJtnVBh7cE4ESTPtuV0BcQb00epYWQbekl1/l97pQsSdOn1uqJeYc5XnvELYzkCiBD07iljzfNHK8zgq1";
    public static String entry060 = "e2U8yEgDDCnY1iPWdneq1bkV/yNPSli1US00e9Hr0MP37jG0kZVuuLEk9uNIUzNbDkX8I8xuvbCiC2HZNjX3O/AKrDIYLn7xWj";
    public static String entry061 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoo3YbfuAtinzhnGS1Bnt0X8xgPoBPDtbzTLp3aQcYH70zQz0cIWWJN";
    public static String entry062 = "ZsJvKDOOLxpZc/WwSSRIhNWWI+xdGsAIxyRrwAKgzMjVsGY0Eb/+ffIFxkn1qWJ7Xho9D5cSVbMlg//Xf5OKtR/neZdLRoUeSc";
    public static String entry063 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi7+UjjLwHsm2s94z7lID8d376rBZN13ntlEv839NDZwS41kqOKApWy";
    public static String entry064 = "BN1dWYLbMne/kGqQIWEkXPzNZt5uAL0F5SWZ5fl/8FntCMUGQY4Q+bH7pBa87tZmoCyD/NUhuoNismrWP47DXlET6xCwEe9MKK";
    public static String entry065 = "F23OOEpphx8DXEKYHFpyXz2gDU5XKg0BfV0jjszijSWmldN9OEclq++1oOmqJeMyyewhtQt4xBO55uXlWKG8AxuAM2xmdO8uAJ";
    public static String entry066 = "uOTz+Jtx0MD11kH7oBtGt3R7FSykP+KbWliacQfylE9Nq4xHmn4rNc3buoM8bnChC5l+x2vXUmD1AHbzHRslB2TrKFzboKwufA";
    public static String entry067 = "9f0raySOuUmeh87dC7txWAOXcrOzSz8AYfcPZOsauWYdwdiG/Ee7WI3hJIWMBe5hE/X7hLTiCWlFGqE/b41U2BiJLKFwIDAQAB";
    public static String entry068 = "aR71ASt8cvxb3XCKJEoqVBwY9LD6LGjcLhbrN0hGhr5zdpR4cM92JUE9j7EYvj9mUGJ/b8GywmwWt6vL0nTePEMxRgpp3+Q1St";
    public static String entry069 = "hSCKGUlvHxmgLCbXVcpOh73eX2lZ7jV1cJf9gTVZU2qtJ1YBYfzAQGGLF3asb1o/C46GWRBgKIGerlqjIlWe2fYPdmy3PD0KCM";
    public static String entry070 = "ZVhzg28AkewJGzAvjq+jgMtJYAcW1WanZC+bPsdDcnluRC8/79HFXw3Qz5NMxeobjcOamDfO9cYUyYoYzvo+55OCTVxwIDAQAB";
    public static String entry071 = "V7dSDPmmcqtQ5X8rSsNWekGBGBlUtB1qpxCXTAao7Lej5qD8dfULQ+fIzLH/0eEGrTm+D82dpwVAWyOQLPD+DSuqR5xugnQekF";
    public static String entry072 = "pUo4CC5960d66nAoLRfdkPgnSg6p/shj9gfvU6THaEBFI6w4g48R74pT994vPeVjSGj0XlkYpIeCxJhAwvw2PAar51aQIDAQAB";
    public static String entry073 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiMmiKgnfpEy4hrUwuXkgnPB0oLnzL+kj/2EDpoxtWm8ehVE9NhoVZy";
    public static String entry074 = "bqUvGIDNePql7lJduf9mqYEr9Bo57KgbKfpOKqwmwGeXjW4QZN8wN0MrU60LTwtx5oVJcbyNAJuGpuc5jf0VbfztpAuwIDAQAB";
    public static String entry075 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqIoRu34qcrEbjlWqmjD6s+EXhXD1Lh4aUadAr73IE5JcA+faby2Nl5";
    public static String entry076 = "vWBzhnVre4cBwzdyBtk+jUjvno+Jb44ZWo+LfNiA0Vr44JNRAO0xw0fMxRYLwnShIaOZosz/cKtv8fe0Skl/+y1ItB5wIDAQAB";
    public static String entry077 = "ecJt0hy89n6p+1AwNJRWLyk2vz+hp+490kxFMuEW0VB4SVq3QMHclkQtjovcUb9CAuFwHezenj+DKT7+SZohTL1FJDbPx7s7Rz";
    public static String entry078 = "Tk7wtd9AVRP0fXyv5IpbVVJ1EAI+ef9VQxSvDbzLCDQM0d0y9FD1VOMOJQ9lkh37aHFnD5byhZyPZpBR60YFIvhR+7xwSRnIpp";
    public static String entry079 = "oUG0sDPcNy/2xa5U8u1hWujwOA8UkPNq7ggwyYD5mnJj5eykhUIOFt+8d9o7pxDKQ8q3FH5KQT3dex3f7V3UmC+71vv7RivT7h";
    public static String entry080 = "TSXAA/jnVJt6zgMfITv0zCZktgi4VtLGnYWKoe4obCZf8qoOGmduy5QkuaDn5+8KiH3EuLMEavAQFcURk1Fxq1h4pU6wIDAQAB";
    public static String entry081 = "sktJPALU/SJvvS0fbJjhg3rCltisNpE7gP0sJznkKfvHIxifaF+QeEkmxg1VMV++Ip37QEssut5cMTRxfbQ1FkMpUvhkQuQzEV";
    public static String entry082 = "B3FLNNKp9Be4aGftw0M5t1DXdzYG2kFLM5r0t6NCfRWx1y8jnnc3T3u7XuByVy0YcIXrB8rxfr4KdY4Si3syKEC9llGe2Is25i";
    public static String entry083 = "sTQF8GrIYuQSzjF5wOK6GlEZTSWo2ws8p55K7VpxoW/Xe5aiScF3C5mDD8M//njYGxOs2nCAMzjyNLw3xsJRHdPrfXwZcmhK8W";
    public static String entry084 = "dD3vOjwrhrrg6WqZTgxJTFxJQbpS7Ev2TwrBgFd8FOKnEwNBqZdeH1iZpZXlWUaTg0N6NXSawyjXIcQg8ip7MJPUg/iQIDAQAB";
    public static String entry085 = "/oFw41krOHho6wpQ7PEK079WWnpccvdalEVipdfXriycmsa2cvJdz44L11iK6+O2O2cvpOLC8pPSp6Xan/MnQFMSXnR8FbXLoM";
    public static String entry086 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhB3W5N/qfUrenGelpqd9a34nuyHFeg0RAPspKJWn+7MsdClyepqe7i";
    public static String entry087 = "cYWQQQYgrA6whnmX9CgJYvfmnoCiZC29z+AXlqndgU9JfgBMHKiLS70HVCnBT7ZApErOFnJZwsv1SrbiI1OR+rw+qBtsvJycxL";
    public static String entry088 = "SL7Wo0oP3xIKZWFXkR0Lr4tXR/ST5PupbloOXcvUlL+BPjqTjIBZdFaYt62zd6O8zrR83thBW2GKGdxSr+DDyWVrcw8XyOYroc";
    public static String entry089 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAigc/Yqiv6Ct09yeLS8xVB/4YiU/q6r+zf2wj5zFHHZeyntweRjfUOk";
    public static String entry090 = "6QWmN1XWIDvNdLcAu/LxDNuCHw1XOAIyXBrrJZwG+4OPzXcYOKB9/mql8ltYWstR/XYxIv+5HxnGSXFaTgpOe438JXlQIDAQAB";
    public static String entry091 = "ycWyflI/30aJZmD7GHzYr9rnN9wxzUKMJvA6XG0qDEy5XtrOtftsquAg8xQ7T3b1CW4bA4pf8iV5Zma29HEBDKyRffSs/0LCRJ";
    public static String entry092 = "p1VivemDXOi2X1sNgLjR5EBzklD0w+4xkbk3CBqh8UdBPkcu3KP8EZBQJFBRIn10aIp2fdPgw2fmN2x3ecaIeb3Nx5HQs54c/m";
    public static String entry093 = "ueS9rVj7sxxAOxeW6OgOv/QlcQQVdXPnxfxOo738M89JP3WEGh79XrrTYCS/u2S/uugmDi7JOl7f6VVDUE+PYcgm2E3LAh73dN";
    public static String entry094 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhUQeAB+KXg//0Ikp6bp88mAQ9ANQg3Cg/wFa6IVLrSr1Ef1XdISMc7";
    public static String entry095 = "czz9sqF6EXQBRYynoZmEttvs3HdxhloNTticdTh8CJrtvvdESUWKrQSluDN6TWsAG1ZOI8gDnp6XipyBbWrl1MBB7qFBrVMpY/";
    public static String entry096 = "edWGTcBTFS0sd90fF9PwdjZv0thOdkLiNpHXL02rE1QFW9MgKcJRDjFNBOobnLZkt22JXtCOE/eTJivJis1tpmGDUQ/emN7jcC";
    public static String entry097 = "40DohsqplgQlqcOWbT09LYF9ksVh652kKEpk7m85Hv+siqI9dP+klLtjyMCvXQQbonpaGnJHl7uT9DkTkk/pvJWSW8RsnQUrdi";
    public static String entry098 = "7pMgMDk64lBTdk+VrHjP1kFe9i1z9uE8fKbF5ijJKGRog5EC9G/Hfg5NvbfrJ6XzvZDL9Wi82CcqKlwXc8594C16o3ULAamFUp";
    public static String entry099 = "kF3zOGC/MAl7RoJpDxamsXCazKnprZsPFWJzuGoBgs+zpt0b3IXzgQqA9Gozs0+PRSB8tJOsBnjirxtUEA7khGONMXKwIDAQAB";
    public static String entry100 = "T4cmEB73T+LtW2t1edk6TOT+koEzCS7AVHdQXoUDgdPnVom80EK8VMMWQOEayO/hy9IcndO4p35++fRyysKGWiDs2BYQIDAQAB";
    public static String entry101 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoNeRIlxl0iQkKAHStmF5fNbb6h6o4fhaD+7GapysZgDpg7hKco+0ef";
    public static String entry102 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtbmyFzvbm+Wap+K/LtwmT0iAzpYMJBQorCl4z46LkZB4skPR9adsRS";
    public static String entry103 = "j51drAFA5x1UpS8zxj3nbEZ2EGWX2dZDLYCXhOMnaM+N0v1pPrTLq5rU2Seu8wtWtCoGeXVnfe5WONnGkQUf4olgokC/I9SUY/";
    public static String entry104 = "qd0IVDVXnNvRvtyFurKTNPxvDVtH6WSJM4Mdgyxy1YQgg4FRsSd6EcByV+piBtLJQ/u0QEEqNVvFHy01dKwHPwkLpfVwIDAQAB";
    public static String entry105 = "gf8arsW4Tu+6Jwjn8H8uvmKgNpEi/WeZiOJKncI/YNvpPtIwcmgyx4+8ol2TGS2s4FDdpyank8c9o1gncb+tH4vxQlsbbtn+8F";
    public static String entry106 = "SVQJt2jDZJNY35OGbqXEUoKq6iBvfr/1CMVq2q65lRFjDO1+xkuyyWpO5pb90VdxUP04z4CJlEBEAAoPjNPVN/oi3ZOQIDAQAB";
    public static String entry107 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkSQjEeTiVdZ5vPpx10fY1kW7vS/lU3Jd5/ZmIZxtLkjeqht7mpQ8Wa";
    public static String entry108 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw5jrbW3BcaHsCJraL35rcYFeAFn1nh4OWNOVU0hqjvFnQbWu8aok7Y";
    public static String entry109 = "vB1IhvPc3OrE+ej0esTMBDdVmweN7keaKcXzXHmDWHx/GBAx5RXHUFNv4cWJtpNCzgjQNPW8nybRgV13RQaDSp6Zv/XZoMLnT8";
    public static String entry110 = "NaUuIYc9vOCLMrXIrmBMiY2Xkapywx1k32Fuy67gP2ycHGj47y5ojPCgCB0ZKxVI30I77PD5znCR+xw+hoDG/flP6xXf5C07j2";
    public static String entry111 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk2X6cCFZC7rZllkD13tILv/yDgVKDAs/1wXQRh92sgyxEC8NVYohB3";
    public static String entry112 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhH2cx810iZvsN6AFia8vFs8IAUmVpyKqp0ypEVUrs0HRct5I058VCu";
    public static String entry113 = "47JE8wqClG7B3TbOJtL6LT46NXOqLy+K1mlse03mDULUJ3ZQlq4VaICsXuhq+4MtCs202NEPQYeyTST1eOQoP/AhtlDHyp1EVl";
    public static String entry114 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm0hqwYHH+eUL8BEquUZEvuYlAkd1WRK8w1P5fU+lRrKwANWMZCWWyR";
    public static String entry115 = "47vyke4m3zDZpiosASQbd2EcZyzuFSXuaReenelf75vUaYHZEcImydgE/n8nHi+6GdEYQoVmie2yGVcXnv9ffJb39Odq66V0bo";
    public static String entry116 = "ouEwapYXYcLuJoxN6zok+vns59PXGnccNLgfN6SF9ZzSPf09RCwInr9UOGa3sPtpILjvjDASFHFjTVd+g2djVBNfb4ObzLkgGn";
    public static String entry117 = "8J2kqhPVA0yBHEMLJ2AGYXnL4UqDPWL5lsnqOG1v0Z2Or21luJ8SllpRQ+Ap6ej6XAhVuQ6mdER4AjFFDEllPWTucNLPQpjs27";
    public static String entry118 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAic/GY29YZzUe5O/qPVNHCT+3JTqjISlElvLlOiacE+u7EsybrxXMlt";
    public static String entry119 = "7Lu86qPbj2oRamMhEwK+vjR142Rn/TQeaFTguchHtCg2nGsGYdKSdsDW85pCeb19LleccujRfAH7Jg4odYmthwCo2bLQIDAQAB";
    public static String entry120 = "pcpFuVVvjdta05OM6/f6SwRLWGkKxnTiOn2UuKDD4S7MBy1O15Mv+m0xxBazqgN8qqGDI48SvNROcfE6TajTt4z5U7c1R/x4fx";
    public static String entry121 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwetKRVKJZXbTye3fAglSv8/6qeP/6bkfd3AYEmZZFJDgKseXttJ9oD";
    public static String entry122 = "P0eBSQC6BLDa+xgJBZ66eQ5J6omFTJdmdEmwKS1zZwI9ZR1a86G/R+QguImv5NtXaNJ/+TtQQ7xWywkxtvgnqrjaHgSg3gO8KO";
    public static String entry123 = "tIf5ujMMg0ym9ZfeEWoezZNf3ZaXBD35c3XYT5OatwuTuzMim4DEuA2fV4uVK1eNsVKG7XNo9WeuxdIFiRp/74hbPhy3G73Ghm";
    /**
     * This is the last field and closes the consecutive range. Any code that walks the entries by
     * building names from a counter must stop at 124. If it asks for a higher number it will not
     * find a matching field.
     */
    public static String entry124 = "wK5OIX5jCmMP9QeQApZxp1mEX95neeq3jaWhNrEzGUUwNaZtZxYvl3N6mbb12xORDNNwmIckLn5pjZZE5+H86onqdSdG+0QFw2";
}
