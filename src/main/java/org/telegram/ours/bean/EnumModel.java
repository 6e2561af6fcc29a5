/*
 * Maps each kind of balance flow to a string name and an integer index from 1 to 12. A name is
 * looked up from an index by scanning the constants in declaration order.
 */
package org.telegram.ours.bean;

public class EnumModel {
    public enum FlowType {
        FT_Cashing( "FT_Cashing",1),//提币中
        FT_CashFee( "FT_CashFee",2),//提币手续费
        FT_Recharge("FT_Recharge",3),//充值
        FT_Turn("FT_Turn",4),//划转
        FT_Enter("FT_Enter",5),//入账
        /**
         * The name differs from the constant here: index 6 yields "FT_Error", not "FT_CashError".
         */
        FT_CashError("FT_Error",6),//提币失败
        FT_CashSucc("FT_CashSucc",7),//提币成功

        FT_ErrorFee("FT_ErrorFee",8),//提币失败-手续费
        FT_CashSuccFee("FT_CashSuccFee",9),//提币成功-手续费


        FT_RedPacketOut("FT_RedPacketOut",10),//发出红包,
        FT_RedPacketIn( "FT_RedPacketIn",11),//领取红包
        FT_RedPacketBack( "FT_RedPacketBack",12)//红包退回
        ;
        public String name;
        public int index;


        private FlowType(String name, int index) {
            this.name = name;
            this.index = index;
        }
        //根据index获取name
        public static String getName(int index) {
            // Returns the first constant whose index matches; an index outside 1 to 12 returns
            // null.
            for (FlowType c : FlowType.values()) {
                if (c.getIndex() == index) {
                    return c.name;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }
        /**
         * Changes the shared constant for the whole process, so getName(int) then finds it under
         * the new index.
         */
        public void setIndex(int index) {
            this.index = index;
        }
        public int getIndex() {
            return index;
        }
    }
}
