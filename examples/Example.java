import com.sg.lorsavan.lang.collection.BlockingLazyList;
import com.sg.lorsavan.lang.impl.FlatRangeIndex;
import com.sg.lorsavan.lang.impl.SimpleForwardPagingFactory;
import com.sg.lorsavan.lang.impl.SimplePage;
import com.sg.lorsavan.lang.impl.SimpleRange;

import java.util.List;

/** A caller of the library: grades looked up by range, and a list loaded page by page as it is read. */
public class Example {

    public static void main(String[] args) {
        FlatRangeIndex<Integer, String> grades = new FlatRangeIndex<>();
        grades.put(new SimpleRange<>(0, 50), "fail");
        grades.put(new SimpleRange<>(50, 101), "pass");
        System.out.println("42 -> " + grades.get(42) + ", 77 -> " + grades.get(77));

        BlockingLazyList<String> list = new BlockingLazyList<>(6, paging -> {
            System.out.println("loading " + paging);
            return new SimplePage<>(List.of("a" + paging.getOffset(), "b" + paging.getOffset()), paging);
        }, "?");
        list.setPagingFactory(new SimpleForwardPagingFactory(2));
        System.out.println(list.get(2) + " " + list.get(3) + " " + list.snapshot());
    }
}
