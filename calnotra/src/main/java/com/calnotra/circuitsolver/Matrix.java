/*
 * Holds a square coefficient array with rows by rows entries and keeps the right-hand side column
 * separately as one LinearExpression per row; cols counts that extra column.
 * gaussJordanElimination runs forward elimination with partial pivoting and then back
 * substitution, and it applies every row swap and row operation to x as well. When it finishes,
 * x[i] is the expression for unknown i.
 */
package com.calnotra.circuitsolver;

/**
 * Represents a matrix of unknowns with an equation for each row
 */
public class Matrix {
    /**
     * Values are in the row first
     */
    public double[][] data;
    public LinearExpression[] x;
    public final int rows;
    public final int cols;

    public Matrix(int rows) {
        this.rows = rows;
        this.cols = rows + 1;
        // Column index cols-1 always means x and is never used to index data.
        data = new double[rows][rows];
        x = new LinearExpression[rows];
        for (int i = 0; i < rows; i++)
            x[i] = new LinearExpression();
    }

    /**
     * Applies the Gauss Jordan elimination algorithm.
     */
    public void gaussJordanElimination()
    {
        // h is the next pivot row and k the current column. A column with no nonzero entry from h
        // down is skipped without advancing h.
        int h = 0;
        for (int k = 0; k < rows; k++) {
            int i_max = k;
            for (int i = h; i < rows; i++) {
                if (Math.abs(data[i][k]) > Math.abs(data[i_max][k])) {
                    i_max = i;
                }
            }
            if (data[i_max][k] != 0) {
                // swap rows
                if (h != i_max)
                {
                    double[] row = data[h];
                    data[h] = data[i_max];
                    data[i_max] = row;
                    LinearExpression val = x[h];
                    x[h] = x[i_max];
                    x[i_max] = val;
                }

                // Example: rows [2,1|x0] and [4,3|x1] swap first, since 4 > 2. Then v = 0.5, the
                // second row becomes [0,-0.5] and its right-hand side becomes x0 - 0.5*x1.
                for (int i = h + 1; i < rows; i++) {
                    double v = data[i][k] / data[h][k];
                    for (int j = k + 1; j < cols; j++) {
                        if (j == cols - 1) {
                            x[i].addEq(x[h].mul(-v));
                        }
                        else {
                            data[i][j] -= data[h][j] * v;
                        }
                    }
                    data[i][k] = 0;
                }
                h++;
            }
        }

        // Goes from the last row upward. Each later row j is already normalized, so subtracting
        // data[i][j] times row j clears column j in row i, and the same multiple of x[j] comes off
        // x[i].
        for (int i = cols - 2; i >= 0; i--) {
            for (int j = i + 1; j < cols - 1; j++) {
                if (data[i][j] != 0) {
                    double v = data[j][j] / data[i][j];
                    for (int k = 0; k < cols; k++ ) {
                        if (k == cols - 1) {
                            x[i].addEq(x[j].mul(-1f / v));
                        }
                        else {
                            data[i][k] -= data[j][k] / v;
                        }
                    }
                }
            }

            // Cancel multiplication with diagonal elements
            if (data[i][i] == 0)
                throw new ArithmeticException();
            x[i].mulEq(1f / data[i][i]);
            data[i][i] = 1;
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < rows; j++) {
                str.append(String.format("%3.4f", data[i][j])).append('\t');
            }
            str.append("|  ").append(x[i].getValue()).append('\t').append(x[i].toString()).append("\n\n");
        }
        return str.toString();
    }
}
