package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The start command as part of a plain `mvn test`: boots the app to its launcher screen (no actions), and plays actions on the sample data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi")
public class StartProgramTest extends StartProgram {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadedLotterySetupSavesEachRowsOwnValues() throws Exception {
        play("open com.gardarel.diaodiaole2.activity.user.UserCenterLotterySetActivity joinID=21", "tap tv_lottery_set_save");
        StubServer.Request sent = server.lastRequest("join/saveluckydraworder");
        assertNotNull("nothing saved", sent);
        assertEquals("[{\"PrizeType\":\"1\",\"PrizeName\":\"鱼竿\",\"MaxPrizeNum\":\"1\",\"PrizeRate\":\"5\"},"
                + "{\"PrizeType\":\"2\",\"PrizeName\":\"3\",\"MaxPrizeNum\":\"2\",\"PrizeRate\":\"10\"},"
                + "{\"PrizeType\":\"3\",\"PrizeName\":\"50\",\"MaxPrizeNum\":\"5\",\"PrizeRate\":\"15\"},"
                + "{\"PrizeType\":\"4\",\"PrizeName\":\"8.8\",\"MaxPrizeNum\":\"10\",\"PrizeRate\":\"20\"},"
                + "{\"PrizeType\":\"5\",\"PrizeName\":\"\",\"MaxPrizeNum\":\"100\",\"PrizeRate\":\"50\"}]", sent.fields.get("infoStr"));
    }

    @Test
    public void gridTileTappedByItsPointClicksWithoutWait() throws Exception {
        // the business centre's first tile, 钓位管理, opens the fishing-platform page, which asks for its classes
        play("open com.gardarel.diaodiaole2.activity.user.UserFishBusinessCenterActivity", "tap 36 825");
        assertNotNull("the tile did not click", server.lastRequest("fishingplatformclasslist"));
    }

    private void play(String... actions) throws Exception {
        File file = folder.newFile("actions.txt");
        Files.write(file.toPath(), Arrays.asList(actions), StandardCharsets.UTF_8);
        System.setProperty("actions", file.getPath());
        try {
            start();
        } finally {
            System.clearProperty("actions");
        }
    }
}
