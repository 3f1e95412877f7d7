/*
 * Boots the app under Robolectric in a fixed Chinese phone configuration and checks, through the
 * requests a stub server records, what the app sends after a scripted run of actions. Before any
 * test, the sample data is copied into a temporary folder, and the inherited server is restarted
 * over that copy with its address put in the app.baseUrl property. Each test registers its replies
 * on the server and then calls play, which writes the actions file, marks how many requests the
 * server already holds and calls start. sent reads only the requests after that mark, so traffic
 * from earlier tests never counts.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
    /**
     * Created once for the whole class; its root holds the copied sample data and each test's
     * actions file.
     */
    private static final TemporaryFolder data = new TemporaryFolder();
    /**
     * Size of server.requests() just before the latest start, the first index that sent reads.
     */
    private int earlier;

    /** The stand-in server answers from a copy of the sample data, to which a test adds its replies. */
    @BeforeClass
    public static void copySampleData() throws Exception {
        data.create();
        Path sample = new File("stubs/sample-data").toPath();
        // walk yields the root itself first, which skip(1) drops; it lists each directory before
        // its contents, so copying a directory creates it empty before its files arrive.
        try (Stream<Path> files = Files.walk(sample).skip(1)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.getRoot().toPath().resolve(sample.relativize(file).toString()));
            }
        }
        // The running server is stopped and replaced by one serving the copy, and app.baseUrl then
        // points at the new one.
        server.stop();
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void deleteData() {
        // Removes the copy and the actions file after the last test.
        data.delete();
    }

    /** Boots the app and plays the actions, as an actions file. */
    private void play(String... actions) throws Exception {
        File file = new File(data.getRoot(), "actions.txt");
        // Files.write puts each list element on its own line, so each action takes one line.
        Files.write(file.toPath(), Arrays.asList(actions));
        System.setProperty("actions", file.getPath());
        // Taken before start so that requests made while booting count for this test.
        earlier = server.requests().size();
        try {
            start();
        } finally {
            // Cleared even when start throws, so a later test never picks up this file's actions.
            System.clearProperty("actions");
        }
    }

    /**
     * Builds a success body with one unread system message per i from from to to, inclusive; for
     * example, messages(1, 3) gives infoIDs 101, 102 and 103 with contents 第1条系统消息 to 第3条系统消息, and
     * from > to gives an empty result array.
     */
    private static String messages(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i <= to; i++) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"infoID\":\"").append(100 + i).append("\",\"title\":\"通知").append(i)
                    .append("\",\"content\":\"第").append(i).append("条系统消息\",\"isRead\":\"0\",\"addTime\":\"2024-05-01 08:00\",\"type\":\"0\"}");
        }
        return "{\"code\":100,\"msg\":\"成功\",\"result\":[" + rows + "]}";
    }

    /** The field's values in this test's requests to the endpoint. */
    private List<String> sent(String endpoint, String field) {
        List<String> values = new ArrayList<>();
        // Only the requests after the mark set by play are read; within them, order is kept.
        for (StubServer.Request request : server.requests().subList(earlier, server.requests().size())) {
            if (request.endpoint.equals(endpoint)) {
                values.add(request.fields.get(field));
            }
        }
        return values;
    }

    @Test
    public void pressOnASystemMessageDeletesItAndEachDeletePrintsItsToast() throws Exception {
        server.reply("systemlist", messages(1, 3));
        server.reply("delsinglesystemusermsg", "{\"code\":100,\"msg\":\"删除成功\"}");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush with UTF-8, so the Chinese toast text is captured whole and decodes back
        // below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            play("open .activity.user.UserSystemMessageActivity", "press \"第2条系统消息\"", "tap \"确定\"", "press \"第1条系统消息\"", "tap \"确定\"");
        } finally {
            System.setOut(out);
        }
        // Message 2 is deleted first, then message 1, so the ids arrive as 102 and then 101.
        assertEquals(Arrays.asList("102", "101"), sent("delsinglesystemusermsg", "info_id"));
        // The -1 limit keeps a trailing empty piece, so pieces minus one equals the number of
        // toasts even when the output ends with one: two deletes give 2.
        assertEquals(2, printed.toString("UTF-8").split("toast: 删除成功", -1).length - 1);
    }

    @Test
    public void swipeDownReloadsAListAndSwipeUpToItsEndLoadsItsNextPage() throws Exception {
        // The first page holds 16 messages; messages 17 and 18 come from the second page.
        server.reply("systemlist", messages(1, 16));
        server.reply("systemlist.page2", messages(17, 18));
        play("open .activity.user.UserSystemMessageActivity", "swipe \"第1条系统消息\" down", "swipe \"第2条系统消息\" up");
        // Initial load asks for page 1, the downward swipe reloads page 1, and the upward swipe at
        // the list's end asks for page 2.
        assertEquals(Arrays.asList("1", "1", "2"), sent("systemlist", "page"));
    }

    @Test
    public void swipeOnASmartRefreshListReloadsItAndLoadsItsNextPageAtItsEnd() throws Exception {
        String record = "{\"changeDesc\":\"明细%d\",\"changeAmount\":\"1.00\",\"isIncome\":\"0\",\"addTime\":\"2024-05-01 08:00:00\"}";
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            page.append(i == 1 ? "" : ",").append(String.format(record, i));
        }
        server.reply("userwallet", "{\"code\":100,\"msg\":\"成功\",\"result\":{\"userFees\":\"0\",\"userFishCoins\":\"0\",\"userPoints\":\"0\"}}");
        server.reply("accountchangelist", "{\"code\":100,\"msg\":\"成功\",\"result\":[" + page + "]}");
        server.reply("accountchangelist.page2", "{\"code\":100,\"msg\":\"成功\",\"result\":[" + String.format(record, 17) + "]}");
        play("open .activity.user.UserMyWalletActivity", "swipe \"明细1\" down", "swipe \"明细1\" up", "swipe \"明细16\" up");
        // Only three requests are expected, so the upward swipe on 明细1 adds none, and only the one
        // on 明细16, the last row, loads page 2.
        assertEquals(Arrays.asList("1", "1", "2"), sent("accountchangelist", "page"));
    }

    @Test
    public void loadedLotterySetupSavesEachRowsOwnValuesAlsoAnAddedRowTypedWhereTheFingerTapped() throws Exception {
        // the added row's count and rate fields share the loaded rows' ids: type goes to the one last tapped
        play("open com.gardarel.diaodiaole2.activity.user.UserCenterLotterySetActivity joinID=21", "tap tv_lottery_set_add",
                "swipe \"谢谢参与\" up", "swipe \"谢谢参与\" up", "tap 250 727", "tap tv_set_thanks",
                "tap 300 792", "type et_lottery_people 3", "tap 300 857", "type et_lottery_probability 10",
                "tap 300 657", "type et_lottery_probability 40", "tap tv_lottery_set_save");
        // The five loaded rows keep their values except the fifth's rate, now 40; the added row
        // comes last with count 3 and rate 10.
        assertEquals(Arrays.asList("[{\"PrizeType\":\"1\",\"PrizeName\":\"鱼竿\",\"MaxPrizeNum\":\"1\",\"PrizeRate\":\"5\"},"
                + "{\"PrizeType\":\"2\",\"PrizeName\":\"3\",\"MaxPrizeNum\":\"2\",\"PrizeRate\":\"10\"},"
                + "{\"PrizeType\":\"3\",\"PrizeName\":\"50\",\"MaxPrizeNum\":\"5\",\"PrizeRate\":\"15\"},"
                + "{\"PrizeType\":\"4\",\"PrizeName\":\"8.8\",\"MaxPrizeNum\":\"10\",\"PrizeRate\":\"20\"},"
                + "{\"PrizeType\":\"5\",\"PrizeName\":\"\",\"MaxPrizeNum\":\"100\",\"PrizeRate\":\"40\"},"
                + "{\"PrizeType\":\"5\",\"PrizeName\":\"\",\"MaxPrizeNum\":\"3\",\"PrizeRate\":\"10\"}]"),
                sent("join/saveluckydraworder", "infoStr"));
    }

    @Test
    public void tapOnTheBannersSecondPageByItsIdOpensThatPagesTarget() throws Exception {
        // the mall's second advert opens match 31; its first opens nothing
        play("open .activity.mall.IndexMallActivity", "swipe banner_normal_image left", "tap banner_normal_image");
        // contains, not equals, since the page may send other activity ids as well.
        assertTrue(sent("eventactivitiesmodel", "activities_id").contains("31"));
    }

    @Test
    public void gridTileTappedByItsPointClicksWithoutWait() throws Exception {
        // the business centre's first tile, 钓位管理, opens the fishing-platform page, which asks for its classes
        play("open com.gardarel.diaodiaole2.activity.user.UserFishBusinessCenterActivity", "tap 36 825");
        // Only the number of requests to the class list is checked, not the value of v.
        assertEquals(1, sent("fishingplatformclasslist", "v").size());
    }
}
