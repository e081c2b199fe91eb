/*
 * Represents one end of a range as a non-null comparable value plus one of four kinds: lower or
 * upper, inclusive or exclusive. As a predicate, it tells whether a point lies on the allowed side
 * of that end. Each enum constant supplies its own comparison, bracket-style string and
 * inclusivity flag. Bounds sort first by value and then by the enum's declaration order, and
 * equality reuses that ordering.
 */
package com.sg.lorsavan.lang;

import java.util.Objects;
import java.util.function.Predicate;

public class Bound<C extends Comparable<C>> implements Predicate<C>, Comparable<Bound<C>> {

    private final C value;
    private final BoundDefinition definition;

    public static <T extends Comparable<T>> Bound<T> lowerInclusive(T value) {
        return new Bound<>(value, BoundDefinition.LOWER_INCLUSIVE);
    }

    public static <T extends Comparable<T>> Bound<T> lowerExclusive(T value) {
        return new Bound<>(value, BoundDefinition.LOWER_EXCLUSIVE);
    }

    public static <T extends Comparable<T>> Bound<T> upperInclusive(T value) {
        return new Bound<>(value, BoundDefinition.UPPER_INCLUSIVE);
    }

    public static <T extends Comparable<T>> Bound<T> upperExclusive(T value) {
        return new Bound<>(value, BoundDefinition.UPPER_EXCLUSIVE);
    }

    /**
     * The constant order matters because compareTo uses ordinal: at equal values LOWER_INCLUSIVE
     * sorts before LOWER_EXCLUSIVE, then UPPER_EXCLUSIVE, then UPPER_INCLUSIVE.
     */
    public enum BoundDefinition {
        LOWER_INCLUSIVE {
            @Override
            public <T extends Comparable<T>> boolean test(T value, T index) {
                // value is the bound's own value and index is the point tested: with value 3,
                // index 3 passes here but fails LOWER_EXCLUSIVE.
                return index.compareTo(value) >= 0;
            }

            @Override
            public String asString(Object value) {
                return "[" + value.toString();
            }

            @Override
            public boolean isInclusive() {
                return true;
            }
        },
        LOWER_EXCLUSIVE {
            @Override
            public <T extends Comparable<T>> boolean test(T value, T index) {
                return index.compareTo(value) > 0;
            }

            @Override
            public String asString(Object value) {
                // An exclusive lower end prints a reversed bracket, so lowerExclusive(3) renders
                // as ]3, and upperExclusive(3) as 3[.
                return "]" + value.toString();
            }

            @Override
            public boolean isInclusive() {
                return false;
            }
        },
        UPPER_EXCLUSIVE {
            @Override
            public <T extends Comparable<T>> boolean test(T value, T index) {
                return index.compareTo(value) < 0;
            }

            @Override
            public String asString(Object value) {
                return value.toString() + "[";
            }

            @Override
            public boolean isInclusive() {
                return false;
            }
        },
        UPPER_INCLUSIVE {
            @Override
            public <T extends Comparable<T>> boolean test(T value, T index) {
                return index.compareTo(value) <= 0;
            }

            @Override
            public String asString(Object value) {
                return value.toString() + "]";
            }

            @Override
            public boolean isInclusive() {
                return true;
            }
        };

        public abstract <T extends Comparable<T>> boolean test(T value, T index);
        public abstract String asString(Object value);
        public abstract boolean isInclusive();
    }

    public Bound(C value, BoundDefinition definition) {
        // Both parts must be non-null, since test, compareTo, hashCode and toString dereference
        // them without checks.
        this.value = Objects.requireNonNull(value);
        this.definition = Objects.requireNonNull(definition);
    }

    @Override
    public boolean test(C value) {
        return definition.test(this.value, value);
    }

    /**
     * Only the other bound's value is tested and its inclusivity is ignored, so upperExclusive(5)
     * rejects lowerInclusive(5) but accepts upperInclusive(4).
     */
    public boolean test(Bound<C> other) {
        return test(other.value);
    }

    public boolean isInclusive() {
        return definition.isInclusive();
    }

    public C getValue() {
        return value;
    }

    @Override
    public int compareTo(Bound<C> o) {
        // A null argument sorts below every bound.
        if (o == null) {
            return 1;
        }
        int valC = value.compareTo(o.value);
        if (valC != 0) {
            return valC;
        }
        // Equal values are split by enum declaration order, with signum keeping the result in
        // -1..1.
        return Integer.signum(definition.ordinal() - o.definition.ordinal());
    }

    @Override
    public int hashCode() {
        return value.hashCode() + 31 * definition.hashCode();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bound)) {
            return false;
        }
        Bound<?> bound = (Bound<?>) o;
        // Values of different runtime classes are never equal, so the cast below only hands
        // compareTo a value of the same class.
        if (!value.getClass().equals(bound.value.getClass())) {
            return false;
        }
        return this.compareTo((Bound<C>) bound) == 0;
    }

    @Override
    public String toString() {
        return definition.asString(value);
    }
}
