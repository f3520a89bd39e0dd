package com.lordanix.czb.ProcessManage;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bt_bg=0x7f020001;
        public static final int delect01=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int select_all=0x7f020004;
        public static final int select_none=0x7f020005;
    }
    public static final class id {
        public static final int DelectId=0x7f070007;
        public static final int IscheckId=0x7f070002;
        public static final int TreadImageId=0x7f070000;
        public static final int TreadTextId=0x7f070001;
        public static final int adid=0x7f070009;
        public static final int btDel=0x7f07000b;
        public static final int btKill=0x7f07000c;
        public static final int btSelect=0x7f07000e;
        public static final int btWall=0x7f07000d;
        public static final int killBt=0x7f070008;
        public static final int textDate=0x7f070006;
        public static final int textSizeId=0x7f070004;
        public static final int textviewId=0x7f07000a;
        public static final int textviewId01=0x7f070003;
        public static final int textviewId02=0x7f070005;
    }
    public static final class layout {
        public static final int buttonxml=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
