/*
 * Holds one player's saved progress and converts it to and from a flat list of 43 integers. The
 * array constructor reads indices 0 to 27 into the scalar fields and 28 to 42 into the 15 unlock
 * flags. toString writes the same fields in the same order, joined by '|', so parsing its parts
 * back to ints gives the array the constructor expects. Adding or moving a field means changing
 * both methods and the length check together.
 */
package app.core.stats;

public final class SaveState {

    /**
     * Any value other than 1, including 2 or -1, reads as false.
     */
    private static boolean toBoolean(final int value) {
        if (value == 1) {
            return true;
        }
        return false;
    }

    public int version; // 版本
    public int coins;
    public boolean skill4Owned;
    public boolean hintsOn; // 提示开启
    public int level; // 等级
    public int stage; // 阶级
    public boolean pet1Owned;
    public boolean pet2Owned;
    public boolean pet3Owned;
    public boolean rated; // 评价
    public int pet3Upgrades;
    public boolean cheatsEnabled; // 作弊开启
    public boolean[] unlockFlags; // 解锁成员数组

    public int worldIndex;
    public int slot;
    public int pet2Upgrades;
    public int propSlot;
    public boolean skill1Owned;
    public boolean skill2Owned;
    public boolean skill3Owned;
    public int score; // 得分
    public int pet4Upgrades;
    public int gems;
    public boolean specialOffer;
    public int sessionCount;
    public boolean pro; // 专家
    public boolean hardMode;
    public boolean expertMode;
    public boolean dailyBonus; // 每日签到

    /**
     * Fields not set here, such as version, propSlot, slot and specialOffer, keep Java's 0 or
     * false.
     */
    public SaveState() {
        this.coins = 500;
        this.skill1Owned = false;
        this.skill2Owned = false;
        this.skill3Owned = false;
        this.skill4Owned = false;
        this.hintsOn = false;
        this.level = 0;
        this.stage = 1;
        this.worldIndex = 0;
        this.pet1Owned = false;
        this.pet2Owned = false;
        this.pet3Owned = false;
        this.rated = false;

        this.score = 0;
        this.pet2Upgrades = 0;
        this.pet3Upgrades = 0;
        this.pet4Upgrades = 0;
        this.gems = 0;

        this.cheatsEnabled = false;
        this.sessionCount = 0;
        this.unlockFlags = new boolean[15];
    }

    // 从存档数组读取
    public SaveState(final int values[]) {
        // Same defaults as the no-argument constructor; the array values below overwrite them.
        this.coins = 500;
        this.skill1Owned = false;
        this.skill2Owned = false;
        this.skill3Owned = false;
        this.skill4Owned = false;
        this.hintsOn = false;
        this.level = 0;
        this.stage = 1;
        this.worldIndex = 0;
        this.pet1Owned = false;
        this.pet2Owned = false;
        this.pet3Owned = false;
        this.rated = false;

        this.score = 0;
        this.pet2Upgrades = 0;
        this.pet3Upgrades = 0;
        this.pet4Upgrades = 0;
        this.gems = 0;

        this.cheatsEnabled = false;
        this.sessionCount = 0;
        this.unlockFlags = new boolean[15];
        // A wrong length only prints a fixed message and a stack trace, then carries on. Null then
        // fails at values[0] with NullPointerException, a shorter array fails partway with
        // ArrayIndexOutOfBoundsException, and entries past index 42 are ignored.
        if (values == null || values.length != 43) {
            System.out.println("\u6570\u636e\u9519\u8BEF");
            try {
                throw new Exception();
            } catch (final Exception exception) {
                exception.printStackTrace();
            }
        }
        this.version = values[0];
        this.coins = values[1];
        this.propSlot = values[2];
        this.slot = values[3];
        this.skill1Owned = toBoolean(values[4]);
        this.skill2Owned = toBoolean(values[5]);
        this.skill3Owned = toBoolean(values[6]);
        this.skill4Owned = toBoolean(values[7]);
        this.hintsOn = toBoolean(values[8]);
        this.level = values[9];
        this.stage = values[10];
        this.worldIndex = values[11];
        this.pet1Owned = toBoolean(values[12]);
        this.pet2Owned = toBoolean(values[13]);
        this.pet3Owned = toBoolean(values[14]);
        this.rated = toBoolean(values[15]);

        this.score = values[16];
        this.pet2Upgrades = values[17];
        this.pet3Upgrades = values[18];
        this.pet4Upgrades = values[19];
        this.gems = values[20];
        this.specialOffer = toBoolean(values[21]);
        this.cheatsEnabled = toBoolean(values[22]);
        this.sessionCount = values[23];

        this.pro = toBoolean(values[24]);
        this.hardMode = toBoolean(values[25]);
        this.expertMode = toBoolean(values[26]);
        this.dailyBonus = toBoolean(values[27]);

        // Flag i comes from index i + 28, so the 15 flags fill indices 28 to 42.
        for (int i = 0; i < this.unlockFlags.length; i++) {
            this.unlockFlags[i] = toBoolean(values[i + 28]);
        }
    }

    @Override
    public final String toString() {
        // Booleans become 1 or 0. For example, the defaults begin 0|500|0|0|0|0|0|0|0|0|1|0,
        // covering version, coins, propSlot, slot, the four skills, hintsOn, level, stage and
        // worldIndex.
        String str = "" + this.version + "|" + this.coins + "|" + this.propSlot + "|" + this.slot + "|" + (this.skill1Owned ? 1 : 0) + "|"
                + (this.skill2Owned ? 1 : 0) + "|" + (this.skill3Owned ? 1 : 0) + "|" + (this.skill4Owned ? 1 : 0) + "|"
                + (this.hintsOn ? 1 : 0) + "|" + this.level + "|" + this.stage + "|" + this.worldIndex + "|" + (this.pet1Owned ? 1 : 0) + "|"
                + (this.pet2Owned ? 1 : 0) + "|" + (this.pet3Owned ? 1 : 0) + "|" + (this.rated ? 1 : 0) + "|" + this.score + "|"
                + this.pet2Upgrades + "|" + this.pet3Upgrades + "|" + this.pet4Upgrades + "|" + this.gems + "|" + (this.specialOffer ? 1 : 0) + "|"
                + (this.cheatsEnabled ? 1 : 0) + "|" + this.sessionCount + "|" + (this.pro ? 1 : 0) + "|" + (this.hardMode ? 1 : 0) + "|"
                + (this.expertMode ? 1 : 0) + "|" + (this.dailyBonus ? 1 : 0);
        // Each flag is preceded by a separator, giving 43 values and 42 separators with none
        // trailing.
        for (int i = 0; i < this.unlockFlags.length; i++) {
            str = str + "|";
            str = str + (this.unlockFlags[i] ? 1 : 0);
        }
        return str;
    }
}
